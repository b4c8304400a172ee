/*
 * Finds Jira versions as the user who is logged in, through VersionServiceBridge, either by a list
 * of ids or by project and name. Each version found becomes a JiraVersion holding its id, project
 * id and name. A lookup whose result is not valid is dropped rather than raised, so callers get a
 * shorter list or an empty Optional.
 */
package com.atlassian.rm.jpo.env.projects;

import com.atlassian.jira.bc.ServiceResult;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.rm.common.bridges.jira.project.version.VersionServiceBridge;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds Jira versions, as the logged-in user.
 */
@Component("com.atlassian.rm.jpo.env.projects.EnvironmentVersionService")
public class EnvironmentVersionService
{
    private final VersionServiceBridge versionServiceBridge;
    private final ProjectManager projectManager;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public EnvironmentVersionService(final VersionServiceBridge versionServiceBridge, final ProjectManager projectManager,
            final JiraAuthenticationContext authenticationContext)
    {
        this.versionServiceBridge = versionServiceBridge;
        this.projectManager = projectManager;
        this.authenticationContext = authenticationContext;
    }

    /** Ids with no version are left out. */
    public List<JiraVersion> getVersions(final Collection<Long> versionIds)
    {
        // The user is read from the authentication context for each id, and ids whose result is
        // not valid are skipped. The list can therefore be shorter than versionIds, but it keeps
        // their order.
        return versionIds.stream()
                .map(id -> versionServiceBridge.getVersionById(authenticationContext.getLoggedInUser(), id))
                .filter(ServiceResult::isValid)
                .map(result -> toJiraVersion(result.getVersion()))
                .toList();
    }

    public Optional<JiraVersion> getVersionByProjectAndName(final long projectId, final String name)
    {
        // An unknown project id gives a null project, which is answered with an empty Optional
        // before the bridge is ever called.
        final Project project = projectManager.getProjectObj(projectId);
        if (project == null)
        {
            return Optional.empty();
        }
        final VersionService.VersionResult result =
                versionServiceBridge.getVersionByProjectAndName(authenticationContext.getLoggedInUser(), project, name);
        // Only a valid result is converted; any other result gives an empty Optional.
        return result.isValid() ? Optional.of(toJiraVersion(result.getVersion())) : Optional.empty();
    }

    /**
     * Copies only the three fields that callers use.
     */
    private static JiraVersion toJiraVersion(final Version version)
    {
        return new JiraVersion(version.getId(), version.getProjectId(), version.getName());
    }
}
