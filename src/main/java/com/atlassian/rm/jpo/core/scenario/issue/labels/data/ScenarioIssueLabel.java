/*
 * An immutable wrapper around one label name, fixed at construction and never changed afterwards.
 */
package com.atlassian.rm.jpo.core.scenario.issue.labels.data;

public class ScenarioIssueLabel
{
    private final String labelName;

    public ScenarioIssueLabel(final String labelName)
    {
        this.labelName = labelName;
    }

    public String getLabelName()
    {
        return labelName;
    }
}
