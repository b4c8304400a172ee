/*
 * Stores the plug-in's issue properties as JSON through Jira's JsonEntityPropertyManager: single
 * numbers under IssueProperty keys and sets of numbers under CollectionIssueProperty keys. Values
 * are encoded and decoded with one plain Gson instance.
 */
package com.atlassian.rm.common.env.issues;

import com.atlassian.jira.entity.property.JsonEntityPropertyManager;
import com.google.gson.Gson;

import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Writes the plug-in's issue properties, as JSON, to Jira.
 */
@Component("com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService")
public class EnvironmentIssuePropertyService
{
    /** Jira's entity name of issue properties. */
    public static final String ISSUE_PROPERTY_ENTITY = "IssueProperty";

    /**
     * Plain Gson: numbers become JSON numbers, a set becomes a JSON array, and null becomes the
     * text null.
     */
    private static final Gson GSON = new Gson();

    private final JsonEntityPropertyManager propertyManager;

    @Autowired
    public EnvironmentIssuePropertyService(final JsonEntityPropertyManager propertyManager)
    {
        this.propertyManager = propertyManager;
    }

    public void set(final long issueId, final long value, final IssueProperty property, final boolean dispatchEvent)
    {
        // For example, value 42 is stored as the JSON text 42; dispatchEvent is passed through to
        // Jira unchanged.
        propertyManager.put(ISSUE_PROPERTY_ENTITY, issueId, property.getKey(), GSON.toJson(value), dispatchEvent);
    }

    /** A cleared property holds JSON null. */
    public void clear(final long issueId, final IssueProperty property, final boolean dispatchEvent)
    {
        propertyManager.put(ISSUE_PROPERTY_ENTITY, issueId, property.getKey(), GSON.toJson(null), dispatchEvent);
    }

    /** The property's value; empty when the issue has none or it was cleared. */
    public Optional<Long> get(final long issueId, final IssueProperty property)
    {
        // Gson returns null both for a null string and for the JSON text null, so a missing and a
        // cleared property both give an empty Optional, while stored text 42 gives
        // Optional.of(42L).
        return Optional.ofNullable(GSON.fromJson(propertyManager.get(ISSUE_PROPERTY_ENTITY, issueId, property.getKey()), Long.class));
    }

    public void set(final long issueId, final Set<Long> values, final CollectionIssueProperty property)
    {
        // Always dispatches an event; the set {3, 7} is stored as a JSON array such as [3,7], in
        // the set's iteration order.
        propertyManager.put(ISSUE_PROPERTY_ENTITY, issueId, property.getKey(), GSON.toJson(values), true);
    }
}
