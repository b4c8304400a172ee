// Stand-in for Jira Software's sprint (jira-data.json "sprints").
package com.atlassian.greenhopper.service.sprint;

public class Sprint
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
