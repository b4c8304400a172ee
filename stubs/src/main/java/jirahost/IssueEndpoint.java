// Part of the Jira host stand-in: Jira's issue REST resource, GET and PUT /rest/api/2/issue/{key}, for the issue type and the custom fields.
package jirahost;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.jira.event.type.EventType;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.impl.AbstractCustomFieldType;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.rest.RestAwareCustomFieldType;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.util.ErrorCollection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.ofbiz.core.entity.GenericValue;

final class IssueEndpoint implements HttpHandler
{
    static final String PATH = "/rest/api/2/issue/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JiraData data;
    private final EventPublisher eventPublisher;

    IssueEndpoint(final JiraData data, final EventPublisher eventPublisher)
    {
        this.data = data;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public void handle(final HttpExchange exchange) throws IOException
    {
        // Only an issue key is looked up here; Jira's resource also accepts the numeric issue id
        // in this place.
        final String key = exchange.getRequestURI().getPath().substring(PATH.length());
        final Optional<Issue> issue = data.issue(key);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        try
        {
            if (issue.isEmpty())
            {
                JiraHost.respond(exchange, 404, errors(List.of("Issue does not exist")));
            }
            else if ("GET".equals(exchange.getRequestMethod()))
            {
                JiraHost.respond(exchange, 200, GSON.toJson(json(issue.get())));
            }
            else if ("PUT".equals(exchange.getRequestMethod()))
            {
                update(exchange, issue.get());
            }
            else
            {
                JiraHost.respond(exchange, 405, errors(List.of("Method not allowed")));
            }
        }
        catch (Exception e)
        {
            JiraHost.respond(exchange, 500, errors(List.of(String.valueOf(e))));
        }
    }

    /**
     * Gives only summary, issue type and the custom fields whose type has a REST form, whereas
     * Jira returns every field of the issue together with self and expand.
     */
    private JsonObject json(final Issue issue)
    {
        final JsonObject fields = new JsonObject();
        fields.addProperty("summary", issue.getSummary());
        fields.add("issuetype", GSON.toJsonTree(issue.getIssueType()));
        for (final CustomField field : data.customFields)
        {
            if (field.getCustomFieldType() instanceof RestAwareCustomFieldType type)
            {
                fields.add("customfield_" + field.getIdAsLong(),
                        GSON.toJsonTree(type.getJsonFromIssue(field, issue, false, null).getStandardData().getData()));
            }
        }
        final JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(issue.getId()));
        json.addProperty("key", issue.getKey());
        json.add("fields", fields);
        return json;
    }

    /** Every field is validated before any is set; null or "" as a custom field's value clears it. */
    private void update(final HttpExchange exchange, final Issue issue) throws IOException
    {
        // Only the fields object is read; Jira also applies the body's update operations.
        final JsonObject fields = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("fields");
        final ErrorCollection errors = new ErrorCollection();
        final Map<CustomField, CustomFieldParams> values = new LinkedHashMap<>();
        IssueType issueType = null;
        for (final Map.Entry<String, JsonElement> entry : fields.entrySet())
        {
            final JsonElement value = entry.getValue();
            if (entry.getKey().equals("issuetype"))
            {
                final String name = value.getAsJsonObject().get("name").getAsString();
                issueType = data.issueTypes.stream().filter(type -> type.getName().equals(name)).findFirst().orElse(null);
                if (issueType == null)
                {
                    errors.addErrorMessage("Issue type '" + name + "' does not exist");
                }
                continue;
            }
            validate(entry.getKey(), value.isJsonNull() ? null : value.getAsString(), errors, values);
        }
        if (errors.hasAnyErrors())
        {
            JiraHost.respond(exchange, 400, errors(errors.getErrorMessages()));
            return;
        }
        updateValues(issue, values);
        if (issueType != null && (issue.getIssueType() == null || !issue.getIssueType().getName().equals(issueType.getName())))
        {
            changeIssueType(issue, issueType);
        }
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }

    /** Adds the value (null or "" clears the field) to the values to set, or why the field refuses it to the errors. */
    void validate(final String fieldKey, final String value, final ErrorCollection errors, final Map<CustomField, CustomFieldParams> values)
    {
        final CustomField field = data.customFields.stream()
                .filter(f -> f.getCustomFieldType() != null && fieldKey.equals("customfield_" + f.getIdAsLong()))
                .findFirst().orElse(null);
        if (field == null)
        {
            // Jira also sets system fields such as summary through this resource, but here only
            // custom fields that have a type can be set.
            errors.addErrorMessage("Field '" + fieldKey + "' cannot be set");
            return;
        }
        final CustomFieldParams params = new CustomFieldParams(value == null || value.isEmpty() ? List.of() : List.of(value));
        field.getCustomFieldType().validateFromParams(params, errors, null);
        values.put(field, params);
    }

    static void updateValues(final Issue issue, final Map<CustomField, CustomFieldParams> values)
    {
        values.forEach((field, params) -> updateValue(field.getCustomFieldType(), field, issue, params));
    }

    private static <T> void updateValue(final AbstractCustomFieldType<T, ?> type, final CustomField field, final Issue issue,
            final CustomFieldParams params)
    {
        type.updateValue(field, issue, type.getValueFromCustomFieldParams(params));
    }

    /** Publishes the update with a change log of one item, as Jira does. */
    private void changeIssueType(final Issue issue, final IssueType issueType)
    {
        final Map<String, String> item = new HashMap<>();
        item.put("field", "issuetype");
        item.put("oldstring", issue.getIssueType() == null ? null : issue.getIssueType().getName());
        item.put("newstring", issueType.getName());
        issue.setIssueType(issueType);
        final GenericValue changeLog = new GenericValue(Map.of(), Map.of("ChildChangeItem", List.of(new GenericValue(item, Map.of()))));
        eventPublisher.publish(new IssueEvent(issue, changeLog, EventType.ISSUE_UPDATED_ID));
    }

    private static String errors(final List<String> messages)
    {
        // Jira's error body also has an errors object keyed by field; here there are only the
        // general messages.
        return GSON.toJson(Map.of("errorMessages", messages));
    }
}
