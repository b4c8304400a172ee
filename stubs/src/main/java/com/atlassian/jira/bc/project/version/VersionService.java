// Stand-in for Jira's version service: creates, updates, finds and deletes versions of the seeded Jira data; it checks only that a version to update or delete exists.
package com.atlassian.jira.bc.project.version;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceResult;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.DeleteVersionWithCustomFieldParameters;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import jirahost.JiraData;

import java.util.Optional;

public class VersionService
{
    private final JiraData data;

    public VersionService(final JiraData data)
    {
        this.data = data;
    }

    public VersionBuilder newVersionBuilder()
    {
        return new VersionBuilder(null, null, null);
    }

    public VersionBuilder newVersionBuilder(final Version version)
    {
        return new VersionBuilder(version.getId(), version.getProjectId(), version.getName());
    }

    public VersionBuilderValidationResult validateCreate(final ApplicationUser user, final VersionBuilder builder)
    {
        // Every user, project and name is accepted and the result never holds an error, whereas
        // Jira's service reports a missing permission, an empty name or a name the project already
        // has.
        return new VersionBuilderValidationResult(new ErrorCollection(), new Version(null, builder.projectId, builder.name));
    }

    public VersionBuilderValidationResult validateUpdate(final ApplicationUser user, final VersionBuilder builder)
    {
        final Optional<Version> existing = find(builder.id);
        if (existing.isEmpty())
        {
            final ErrorCollection errors = new ErrorCollection();
            errors.addErrorMessage("The version " + builder.id + " does not exist.");
            return new VersionBuilderValidationResult(errors, null);
        }
        return new VersionBuilderValidationResult(new ErrorCollection(), new Version(builder.id, existing.get().getProjectId(), builder.name));
    }

    public ServiceOutcome<Version> create(final ApplicationUser user, final VersionBuilderValidationResult result)
    {
        final Version version = new Version(JiraData.nextId(data.versions, Version::getId),
                result.version.getProjectId(), result.version.getName());
        data.versions.add(version);
        return new ServiceOutcome<>(new ErrorCollection(), version);
    }

    public ServiceOutcome<Version> update(final ApplicationUser user, final VersionBuilderValidationResult result)
    {
        if (!result.isValid())
        {
            return new ServiceOutcome<>(result.getErrorCollection(), null);
        }
        data.versions.replaceAll(version -> version.getId().equals(result.version.getId()) ? result.version : version);
        return new ServiceOutcome<>(new ErrorCollection(), result.version);
    }

    public VersionResult getVersionById(final ApplicationUser user, final Long versionId)
    {
        return result(find(versionId), "The version " + versionId + " does not exist.");
    }

    public VersionResult getVersionByProjectAndName(final ApplicationUser user, final Project project, final String name)
    {
        return result(data.versions.stream()
                        .filter(version -> version.getProjectId().equals(project.getId()) && version.getName().equalsIgnoreCase(name))
                        .findFirst(),
                "The project " + project.getKey() + " has no version '" + name + "'.");
    }

    public DeleteVersionWithReplacementsParameterBuilder createVersionDeleteAndReplaceParameters(final Version version)
    {
        return new DeleteVersionWithReplacementsParameterBuilder(version);
    }

    public ServiceResult deleteVersionAndSwap(final ApplicationUser user, final DeleteVersionWithCustomFieldParameters parameters)
    {
        // Only the version itself is removed. Jira's service also moves issues and custom field
        // values to the replacement versions its parameters name, and this stub's parameters carry
        // none.
        final ErrorCollection errors = new ErrorCollection();
        final Long id = parameters.getVersionToDelete().getId();
        if (!data.versions.removeIf(version -> version.getId().equals(id)))
        {
            errors.addErrorMessage("The version " + id + " does not exist.");
        }
        return new ServiceResult(errors);
    }

    private Optional<Version> find(final Long id)
    {
        return data.versions.stream().filter(version -> version.getId().equals(id)).findFirst();
    }

    private static VersionResult result(final Optional<Version> version, final String missing)
    {
        final ErrorCollection errors = new ErrorCollection();
        if (version.isEmpty())
        {
            errors.addErrorMessage(missing);
        }
        return new VersionResult(errors, version.orElse(null));
    }

    public static final class VersionBuilder
    {
        private final Long id;
        private Long projectId;
        private String name;

        private VersionBuilder(final Long id, final Long projectId, final String name)
        {
            this.id = id;
            this.projectId = projectId;
            this.name = name;
        }

        public VersionBuilder projectId(final Long projectId)
        {
            this.projectId = projectId;
            return this;
        }

        public VersionBuilder name(final String name)
        {
            this.name = name;
            return this;
        }
    }

    /** A valid result holds the version as it will be stored. */
    public static final class VersionBuilderValidationResult extends ServiceResult
    {
        private final Version version;

        private VersionBuilderValidationResult(final ErrorCollection errors, final Version version)
        {
            super(errors);
            this.version = version;
        }
    }

    public static final class VersionResult extends ServiceResult
    {
        private final Version version;

        private VersionResult(final ErrorCollection errors, final Version version)
        {
            super(errors);
            this.version = version;
        }

        public Version getVersion()
        {
            return version;
        }
    }
}
