// Stand-in for Jira Software's board manager over the agile boards of the seeded Jira data.
package com.atlassian.greenhopper.manager.rapidview;

import com.atlassian.greenhopper.model.rapid.RapidView;
import jirahost.JiraData;

import java.util.List;
import java.util.Optional;

public class RapidViewManager
{
    private final JiraData data;

    public RapidViewManager(final JiraData data)
    {
        this.data = data;
    }

    public Optional<RapidView> get(final Long id)
    {
        return data.boards.stream().filter(board -> board.getId().equals(id)).findFirst();
    }

    public List<RapidView> getAll()
    {
        return List.copyOf(data.boards);
    }
}
