// Stand-in for Jira Software's agile board (jira-data.json "boards").
package com.atlassian.greenhopper.model.rapid;

public class RapidView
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
