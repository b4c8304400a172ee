/*
 * Mirrors the Jira part of an export as maps that can be written as JSON, and rebuilds it on
 * import. Most maps pass across as they are. Users, issues and releases go through convert, which
 * builds the nested Gson classes on export and the core records on import. Because convert passes
 * null through, a section missing on either side stays null rather than becoming empty.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Jira;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.IssueExportData;
import com.atlassian.rm.jp.core.importexport.data.JiraExportData;
import com.atlassian.rm.jp.core.importexport.data.JiraExportUser;
import com.atlassian.rm.jp.core.importexport.data.ReleaseExportData;
import com.google.gson.annotations.Expose;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * JSON shape of the Jira data of an export. A map missing from the file stays null.
 */
public class GsonJiraExportData implements GsonEntity
{
    @Expose
    private Map<String, GsonUser> users;
    /**
     * Gson writes Long map keys as JSON property names, which are strings, and parses them back to
     * Long on import.
     */
    @Expose
    private Map<Long, String> projects;
    @Expose
    private Map<Long, String> boards;
    @Expose
    private Map<Long, String> filters;
    @Expose
    private Map<Long, String> customFields;
    @Expose
    private Map<String, String> issueTypes;
    @Expose
    private Map<Long, GsonIssue> issues;
    @Expose
    private Map<Long, GsonRelease> releases;
    @Expose
    private Map<Long, String> components;
    @Expose
    private Map<String, String> statuses;
    @Expose
    private Map<Long, String> statusCategories;
    @Expose
    private Map<Long, String> sprints;

    public GsonJiraExportData(final JiraExportData data)
    {
        // A missing email is written as null, and toJiraExportData turns that back into an empty
        // Optional.
        users = convert(data.users(), user -> new GsonUser(user.username(), user.email().orElse(null)));
        projects = data.projects();
        boards = data.boards();
        filters = data.filters();
        customFields = data.customFields();
        issueTypes = data.issueTypes();
        issues = convert(data.issues(), issue -> new GsonIssue(issue.summary(), issue.projectId()));
        releases = convert(data.releases(), release -> new GsonRelease(release.projectId(), release.name()));
        components = data.components();
        statuses = data.statuses();
        statusCategories = data.statusCategories();
        sprints = data.sprints();
    }

    public JiraExportData toJiraExportData()
    {
        // The arguments must follow the order of the JiraExportData constructor. Users, issues and
        // releases are converted back; the other maps are passed on as they were read.
        return new JiraExportData(
                convert(users, user -> new JiraExportUser(user.username, Optional.ofNullable(user.email))),
                projects,
                boards,
                filters,
                customFields,
                issueTypes,
                convert(issues, issue -> new IssueExportData(issue.summary, issue.projectId)),
                convert(releases, release -> new ReleaseExportData(release.projectId, release.name)),
                components,
                statuses,
                statusCategories,
                sprints);
    }

    /**
     * The source map's order is kept in a LinkedHashMap; for example, {3: a, 1: b} stays 3 then 1.
     * A null map gives null rather than an empty map, so a missing section stays missing through
     * the round trip.
     */
    private static <K, V, W> Map<K, W> convert(final Map<K, V> map, final Function<V, W> conversion)
    {
        if (map == null)
        {
            return null;
        }
        final Map<K, W> converted = new LinkedHashMap<>();
        // Each value is converted exactly once, and the keys are reused unchanged.
        map.forEach((key, value) -> converted.put(key, conversion.apply(value)));
        return converted;
    }

    /**
     * The JSON form of one exported user; email is null when the user had none.
     */
    private static final class GsonUser
    {
        @Expose
        private final String username;
        @Expose
        private final String email;

        private GsonUser(final String username, final String email)
        {
            this.username = username;
            this.email = email;
        }
    }

    /**
     * The JSON form of one exported issue: its summary and project id.
     */
    private static final class GsonIssue
    {
        @Expose
        private final String summary;
        @Expose
        private final long projectId;

        private GsonIssue(final String summary, final long projectId)
        {
            this.summary = summary;
            this.projectId = projectId;
        }
    }

    /**
     * The JSON form of one exported release: its project id and name.
     */
    private static final class GsonRelease
    {
        @Expose
        private final long projectId;
        @Expose
        private final String name;

        private GsonRelease(final long projectId, final String name)
        {
            this.projectId = projectId;
            this.name = name;
        }
    }
}
