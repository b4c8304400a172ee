// Part of the Jira host stand-in: Jira's own data, in memory, seeded from <jira.home>/jira-data.json.
package jirahost;

import com.atlassian.jira.user.ApplicationUser;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class JiraData
{
    public List<ApplicationUser> users = new ArrayList<>();
    /** group name to the names of its members */
    public Map<String, Set<String>> groups = new LinkedHashMap<>();

    static JiraData load(final File file) throws IOException
    {
        if (!file.isFile())
        {
            return new JiraData();
        }
        return new Gson().fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), JiraData.class);
    }

    public Optional<ApplicationUser> user(final String name)
    {
        return users.stream().filter(user -> user.getName().equals(name)).findFirst();
    }
}
