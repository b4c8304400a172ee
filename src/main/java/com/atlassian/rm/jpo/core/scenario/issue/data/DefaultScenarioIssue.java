/*
 * Holds one issue as seen in a scenario: its numeric id, a replaceable item key, a scenario type
 * and its issue description. The public create factory checks the key with notNull and turns the
 * type string into a ScenarioType constant before calling the package-private constructor.
 */
package com.atlassian.rm.jpo.core.scenario.issue.data;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

public class DefaultScenarioIssue implements ScenarioIssue
{
    private final ScenarioType scenarioType;
    private final long id;
    /**
     * Not final because setItemKey can replace the key after creation; setItemKey does no null
     * check, unlike create.
     */
    private String itemKey;
    private final ScenarioIssueDescription scenarioIssueDescription;

    DefaultScenarioIssue(final long id, final String itemKey, final ScenarioType scenarioType, final ScenarioIssueDescription scenarioIssueDescription)
    {
        this.id = id;
        this.itemKey = itemKey;
        this.scenarioType = scenarioType;
        this.scenarioIssueDescription = scenarioIssueDescription;
    }

    @Override
    public ScenarioType getScenarioType()
    {
        return scenarioType;
    }

    @Override
    public ScenarioIssueDescription getDescription()
    {
        return scenarioIssueDescription;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getItemKey()
    {
        return itemKey;
    }

    @Override
    public void setItemKey(final String itemKey)
    {
        this.itemKey = itemKey;
    }

    public static DefaultScenarioIssue create(final long id, final String itemKey, final String scenarioType, final ScenarioIssueDescription description)
            throws DataValidationException
    {
        return new DefaultScenarioIssue(id, notNull(itemKey), parse(scenarioType), description);
    }

    /**
     * ScenarioType.valueOf accepts only the exact constant name, case included. Any other string
     * raises IllegalArgumentException, which is rethrown as DataValidationException with the
     * message "invalid value". A null string makes valueOf throw NullPointerException, which this
     * catch does not intercept.
     */
    private static ScenarioType parse(final String typeString) throws DataValidationException
    {
        try
        {
            return ScenarioType.valueOf(typeString);
        }
        catch (IllegalArgumentException e)
        {
            throw new DataValidationException("invalid value");
        }
    }
}
