/*
 * Reads the stored JSON of one property key for every issue through JsonEntityPropertyManager, and
 * parses it with Gson into either a single Long or a set of Longs. Both public methods share the
 * generic find. It keeps the order in which the manager yields issues and leaves out values that
 * parse to null.
 */
package com.atlassian.rm.jpo.env.issueproperties;

import com.atlassian.jira.entity.property.JsonEntityPropertyManager;
import com.atlassian.rm.common.env.issues.CollectionIssueProperty;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.common.env.issues.IssueProperty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds the issues that hold a value in one of the plug-in's issue properties, across all issues.
 */
@Component("com.atlassian.rm.jpo.env.issueproperties.JiraIssuePropertyQueryService")
public class JiraIssuePropertyQueryService
{
    private static final Gson GSON = new Gson();
    /**
     * TypeToken captures the generic Set<Long> type, which a plain class literal cannot express,
     * so Gson builds a set of Longs rather than raw numbers.
     */
    private static final Type LONG_SET = new TypeToken<Set<Long>>() {}.getType();

    private final JsonEntityPropertyManager propertyManager;

    @Autowired
    public JiraIssuePropertyQueryService(final JsonEntityPropertyManager propertyManager)
    {
        this.propertyManager = propertyManager;
    }

    /** Issue id to the property's value; an issue whose property holds JSON null has no entry. */
    public Map<Long, Long> findIssuesWithPropertyValue(final IssueProperty property)
    {
        return find(property.getKey(), Long.class);
    }

    public Map<Long, Set<Long>> findIssuesWithCollectionPropertyValue(final CollectionIssueProperty property)
    {
        return find(property.getKey(), LONG_SET);
    }

    private <T> Map<Long, T> find(final String key, final Type type)
    {
        final Map<Long, T> values = new LinkedHashMap<>();
        propertyManager.findByKey(EnvironmentIssuePropertyService.ISSUE_PROPERTY_ENTITY, key).forEach((issueId, json) -> {
            // Gson returns null for JSON null, so those issues get no entry; JSON that does not
            // fit the type makes fromJson throw, and that exception ends the whole scan.
            final T value = GSON.fromJson(json, type);
            if (value != null)
            {
                values.put(issueId, value);
            }
        });
        return values;
    }
}
