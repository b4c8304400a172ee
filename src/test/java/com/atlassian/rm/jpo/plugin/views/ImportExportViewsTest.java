/*
 * Requests the export and import admin pages over HTTP, once as an administrator and once as an
 * ordinary user. A file placed in the home's import folder beforehand shows that the import page
 * lists that folder's contents in its embedded config.
 */
package com.atlassian.rm.jpo.plugin.views;

import jirahost.JiraHost;
import jirahost.TestHosts;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static jirahost.TestHosts.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ImportExportViewsTest
{
    @Test
    void anAdminGetsThePagesOthersThePermissionViolation() throws Exception
    {
        try (JiraHost host = TestHosts.start(Files.readString(Path.of("src/test/resources/import/jira-data.json"))))
        {
            // The import page reads the folder under the test home, so the file must exist before
            // the page is requested.
            final Path importFolder = Files.createDirectories(TestHosts.home().resolve("import/advanced-roadmaps"));
            Files.writeString(importFolder.resolve("backup.json"), "{}");

            final HttpResponse<String> export = call(host, "GET", "/secure/ExportView.jspa", "admin", null);
            assertEquals(200, export.statusCode());
            assertTrue(export.body().contains("<h1>Export plans</h1>"));
            final HttpResponse<String> importPage = call(host, "GET", "/secure/ImportView.jspa", "admin", null);
            // The body is passed as the failure message, so a mismatch shows the whole page.
            assertTrue(importPage.body().contains("var config = {\"importFiles\":[\"backup.json\"]};"), importPage.body());

            for (final String page : new String[] {"/secure/ExportView.jspa", "/secure/ImportView.jspa"})
            {
                // For bob only the page body is checked, not the status code.
                assertTrue(call(host, "GET", page, "bob", null).body().contains("<h1>Permission violation</h1>"));
            }
        }
    }
}
