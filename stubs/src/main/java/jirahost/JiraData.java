// Part of the Jira host stand-in: Jira's own data, in memory, seeded from <jira.home>/jira-data.json.
package jirahost;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.issue.status.category.StatusCategory;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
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
import java.util.function.ToLongFunction;

public class JiraData
{
    private static final String ADMINISTRATORS = "jira-administrators";

    public List<ApplicationUser> users = new ArrayList<>();
    /** group name to the names of its members */
    public Map<String, Set<String>> groups = new LinkedHashMap<>();
    /** application key to the names of the groups its new users join */
    public Map<String, Set<String>> defaultGroups = new LinkedHashMap<>();
    public List<Project> projects = new ArrayList<>();
    public List<Version> versions = new ArrayList<>();
    public List<Issue> issues = new ArrayList<>();
    public List<IssueType> issueTypes = new ArrayList<>();
    /** issue id to its properties: property key to JSON value */
    public Map<Long, Map<String, String>> issueProperties = new LinkedHashMap<>();
    public List<SearchRequest> filters = new ArrayList<>();
    public List<CustomField> customFields = new ArrayList<>();
    public List<StatusCategory> statusCategories = new ArrayList<>();
    public List<Sprint> sprints = new ArrayList<>();
    public List<ProjectComponent> components = new ArrayList<>();
    public List<Status> statuses = new ArrayList<>();
    public List<RapidView> boards = new ArrayList<>();

    static JiraData load(final File file) throws IOException
    {
        final JiraData data = file.isFile()
                ? new Gson().fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), JiraData.class)
                : new JiraData();
        // users seeded without an id get the next free one
        for (int i = 0; i < data.users.size(); i++)
        {
            final ApplicationUser user = data.users.get(i);
            if (user.getId() == null)
            {
                data.users.set(i, new ApplicationUser(nextId(data.users, u -> u.getId() == null ? 0 : u.getId()),
                        user.getKey(), user.getName(), user.getDisplayName(), user.getEmailAddress()));
            }
        }
        return data;
    }

    /** One past the highest id of the given entities. */
    public static <T> long nextId(final List<T> entities, final ToLongFunction<T> id)
    {
        return entities.stream().mapToLong(id).max().orElse(0) + 1;
    }

    public Optional<ApplicationUser> user(final String name)
    {
        // Names match case-sensitively here, while Jira ignores case in user names.
        return users.stream().filter(user -> user.getName().equals(name)).findFirst();
    }

    public Optional<Issue> issue(final String key)
    {
        return issues.stream().filter(issue -> key.equals(issue.getKey())).findFirst();
    }

    public boolean isAdministrator(final ApplicationUser user)
    {
        // Jira grants administration through global permissions held by groups; here membership of
        // the one fixed group alone decides.
        return user != null && groups.getOrDefault(ADMINISTRATORS, Set.of()).contains(user.getName());
    }
}
