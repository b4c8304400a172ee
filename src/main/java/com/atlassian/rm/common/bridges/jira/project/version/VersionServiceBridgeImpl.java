/*
 * Forwards version operations one-to-one to Jira's VersionService, unwrapping VersionBuilderBridge
 * into Jira's builder where needed. Creating and updating each take two steps: validate a builder,
 * then pass the validation result to create or update. The class is a Spring bean marked as
 * supporting all versions.
 */
package com.atlassian.rm.common.bridges.jira.project.version;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceResult;
import com.atlassian.jira.bc.project.version.DeleteVersionWithReplacementsParameterBuilder;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.DeleteVersionWithCustomFieldParameters;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.rm.common.bridges.api.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.project.version.VersionServiceBridgeImpl")
@SupportedVersions(all = true)
public class VersionServiceBridgeImpl implements VersionServiceBridge
{
    private final VersionService versionService;

    @Autowired
    public VersionServiceBridgeImpl(final VersionService versionService)
    {
        this.versionService = versionService;
    }

    @Override
    public VersionBuilderBridge newVersionBuilder()
    {
        // A fresh, empty builder as the starting point for a new version.
        return new VersionBuilderBridge(versionService.newVersionBuilder());
    }

    @Override
    public VersionBuilderBridge newVersionBuilder(final Version version)
    {
        // A builder seeded from an existing version, as the starting point for validateUpdate.
        return new VersionBuilderBridge(versionService.newVersionBuilder(version));
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateCreate(final ApplicationUser remoteUser, final VersionBuilderBridge versionInputBridge)
    {
        // The builder is unwrapped here; the returned result carries Jira's verdict and is the
        // input for create, and this method adds no checks of its own.
        return versionService.validateCreate(remoteUser, versionInputBridge.getBuilder());
    }

    @Override
    public ServiceOutcome<Version> create(final ApplicationUser remoteUser, final VersionService.VersionBuilderValidationResult result)
    {
        // Expects the result of validateCreate; the outcome from Jira carries the new version or
        // its errors.
        return versionService.create(remoteUser, result);
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateUpdate(final ApplicationUser remoteUser, final VersionBuilderBridge versionInputBridge)
    {
        // Same two-step pattern as creation: this result is the input for update.
        return versionService.validateUpdate(remoteUser, versionInputBridge.getBuilder());
    }

    @Override
    public ServiceOutcome<Version> update(final ApplicationUser remoteUser, final VersionService.VersionBuilderValidationResult validationResult)
    {
        return versionService.update(remoteUser, validationResult);
    }

    @Override
    public VersionService.VersionResult getVersionById(final ApplicationUser remoteUser, final Long versionId)
    {
        return versionService.getVersionById(remoteUser, versionId);
    }

    @Override
    public VersionService.VersionResult getVersionByProjectAndName(final ApplicationUser remoteUser, final Project versionProject, final String name)
    {
        return versionService.getVersionByProjectAndName(remoteUser, versionProject, name);
    }

    @Override
    public ServiceResult deleteVersionAndSwap(final ApplicationUser remoteUser, final DeleteVersionWithCustomFieldParameters parameters)
    {
        // The parameters come from the builder that createVersionDeleteAndReplaceParameters
        // returns; the result from Jira reports success or errors.
        return versionService.deleteVersionAndSwap(remoteUser, parameters);
    }

    @Override
    public DeleteVersionWithReplacementsParameterBuilder createVersionDeleteAndReplaceParameters(final Version version)
    {
        return versionService.createVersionDeleteAndReplaceParameters(version);
    }
}
