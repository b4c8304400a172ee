/*
 * Declares a version-management facade over Jira's VersionService, with each method returning the
 * service's own result types. Creating or updating a version is a two-step sequence: fill a
 * VersionBuilderBridge, validate it, then pass the returned validation result to create or update.
 * Versions can be looked up by id or by project and name. A version can also be deleted while its
 * references are swapped, using a parameter builder obtained for that version.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wrapper of {@link VersionService} to allow access to the service across JIRA versions.
 */
public interface VersionServiceBridge {

    VersionBuilderBridge newVersionBuilder();

    VersionBuilderBridge newVersionBuilder(Version version);

    /**
     * The remote user may be null, but the builder bridge may not; the returned result is the
     * input that create expects.
     */
    VersionService.VersionBuilderValidationResult validateCreate(
            @Nullable ApplicationUser remoteUser,
            @Nonnull VersionBuilderBridge versionInputBridge);

    /**
     * Accepts only a result produced by validateCreate, so validation must always run first.
     */
    ServiceOutcome<Version> create(
            @Nullable ApplicationUser remoteUser,
            @Nonnull VersionService.VersionBuilderValidationResult result);

    VersionService.VersionBuilderValidationResult validateUpdate(
            @Nullable ApplicationUser remoteUser,
            @Nonnull VersionBuilderBridge versionInputBridge);

    /**
     * Takes the result of validateUpdate; unlike create, its parameters carry no nullness
     * annotations.
     */
    ServiceOutcome<Version> update(
            ApplicationUser remoteUser,
            VersionService.VersionBuilderValidationResult validationResult);

    VersionService.VersionResult getVersionById(ApplicationUser remoteUser, Long versionId);

    /**
     * The lookup is by name inside one project, so both the project and the name must be non-null.
     */
    VersionService.VersionResult getVersionByProjectAndName(
            @Nullable ApplicationUser remoteUser,
            @Nonnull Project versionProject,
            @Nonnull String name);

    ServiceResult deleteVersionAndSwap(ApplicationUser remoteUser, DeleteVersionWithCustomFieldParameters parameters);

    DeleteVersionWithReplacementsParameterBuilder createVersionDeleteAndReplaceParameters(Version version);
}
