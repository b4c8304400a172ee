// Stand-in for Jira's entity property store, holding the properties of the seeded issues (jira-data.json "issueProperties").
package com.atlassian.jira.entity.property;

import jirahost.JiraData;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonEntityPropertyManager
{
    private static final String ISSUE_PROPERTY = "IssueProperty";

    private final JiraData data;

    public JsonEntityPropertyManager(final JiraData data)
    {
        this.data = data;
    }

    /** Property events have no listeners on this host, so dispatchEvent changes nothing here. */
    public void put(final String entityName, final Long entityId, final String key, final String json, final boolean dispatchEvent)
    {
        checkEntityName(entityName);
        if (data.issues.stream().noneMatch(issue -> issue.getId().equals(entityId)))
        {
            throw new IllegalArgumentException("No issue with id " + entityId);
        }
        // The value is stored as given. Jira's manager rejects text that is not valid JSON or that
        // is longer than its limit, and this stub checks neither.
        data.issueProperties.computeIfAbsent(entityId, id -> new LinkedHashMap<>()).put(key, json);
    }

    /** The property's JSON value, or null when the entity has none under the key. */
    public String get(final String entityName, final Long entityId, final String key)
    {
        checkEntityName(entityName);
        return data.issueProperties.getOrDefault(entityId, Map.of()).get(key);
    }

    /** The entities that have a property under the key: entity id to the property's JSON value. */
    public Map<Long, String> findByKey(final String entityName, final String key)
    {
        checkEntityName(entityName);
        final Map<Long, String> values = new LinkedHashMap<>();
        data.issueProperties.forEach((id, properties) -> {
            if (properties.containsKey(key))
            {
                values.put(id, properties.get(key));
            }
        });
        return values;
    }

    private static void checkEntityName(final String entityName)
    {
        if (!ISSUE_PROPERTY.equals(entityName))
        {
            throw new IllegalArgumentException("The stand-in keeps issue properties only, not " + entityName);
        }
    }
}
