// Stand-in for Jira's project component (jira-data.json "components").
package com.atlassian.jira.bc.project.component;

public class ProjectComponent
{
    private Long id;
    private String name;

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
