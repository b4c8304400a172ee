// Part of the Jira host stand-in: Jira's issue page, GET and POST /browse/{key}, showing and editing the custom fields through their types' templates.
package jirahost;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.impl.AbstractCustomFieldType;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.util.ErrorCollection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

final class IssuePage implements HttpHandler
{
    static final String PATH = "/browse/";

    private final JiraData data;
    private final IssueEndpoint endpoint;
    /** Velocity resources (view, edit) by custom field type key. */
    private final Map<String, Map<String, String>> templates;
    private final VelocityEngine velocity = JiraHost.velocity(true);

    IssuePage(final JiraData data, final IssueEndpoint endpoint, final Map<String, Map<String, String>> templates)
    {
        this.data = data;
        this.endpoint = endpoint;
        this.templates = templates;
    }

    /** A POST sets the form's fields as the issue resource's PUT does, then the page is shown again. */
    @Override
    public void handle(final HttpExchange exchange) throws IOException
    {
        final String key = exchange.getRequestURI().getPath().substring(PATH.length());
        final Optional<Issue> issue = data.issue(key);
        if (issue.isEmpty())
        {
            JiraHost.respond(exchange, 404, "Issue does not exist");
            return;
        }
        final ErrorCollection errors = new ErrorCollection();
        // Jira's own issue page only shows the issue, and its edits post to other actions, not
        // back to the browse path.
        if ("POST".equals(exchange.getRequestMethod()))
        {
            final Map<CustomField, CustomFieldParams> values = new LinkedHashMap<>();
            for (final String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
            {
                final String[] parts = pair.split("=", 2);
                if (parts.length == 2)
                {
                    endpoint.validate(decode(parts[0]), decode(parts[1]), errors, values);
                }
            }
            if (!errors.hasAnyErrors())
            {
                IssueEndpoint.updateValues(issue.get(), values);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        JiraHost.respond(exchange, 200, page(issue.get(), errors.getErrorMessages()));
    }

    private String page(final Issue issue, final List<String> errors)
    {
        final StringBuilder view = new StringBuilder();
        final StringBuilder edit = new StringBuilder();
        for (final CustomField field : data.customFields)
        {
            final AbstractCustomFieldType<?, ?> type = field.getCustomFieldType();
            if (type == null)
            {
                continue;
            }
            final Object value = type.getValueFromIssue(field, issue);
            view.append("<dt>").append(html(field.getName())).append("</dt><dd>")
                    .append(render(type, "view", field, issue, value)).append("</dd>\n");
            edit.append("<p><label>").append(html(field.getName())).append("</label> ")
                    .append(render(type, "edit", field, issue, value == null ? null : singularString(type, value))).append("</p>\n");
        }
        final StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"UTF-8\"><title>")
                .append(html(issue.getKey())).append("</title></head>\n<body>\n<h1>").append(html(issue.getKey())).append(": ")
                .append(html(issue.getSummary())).append("</h1>\n<p>Type: ")
                .append(issue.getIssueType() == null ? "" : html(issue.getIssueType().getName())).append("</p>\n");
        errors.forEach(error -> page.append("<p class=\"error\">").append(html(error)).append("</p>\n"));
        return page.append("<dl>\n").append(view).append("</dl>\n<form method=\"post\">\n").append(edit)
                .append("<button type=\"submit\">Update</button>\n</form>\n</body>\n</html>\n").toString();
    }

    private String render(final AbstractCustomFieldType<?, ?> type, final String template, final CustomField field, final Issue issue,
            final Object value)
    {
        final VelocityContext context = new VelocityContext();
        context.put("customFieldType", type);
        context.put("customField", field);
        context.put("issue", issue);
        context.put("value", value);
        final StringWriter out = new StringWriter();
        velocity.getTemplate(templates.get(type.getKey()).get(template), "UTF-8").merge(context, out);
        return out.toString();
    }

    /** The edit template gets the value as the string that the form posts back. */
    @SuppressWarnings("unchecked")
    private static <S> String singularString(final AbstractCustomFieldType<?, S> type, final Object value)
    {
        return type.getStringFromSingularObject((S) value);
    }

    private static String decode(final String text)
    {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String html(final String text)
    {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
