/*
 * Stores and loads the combined import and export data as UTF-8 JSON files under the Jira home
 * directory. Saving wraps the data in GsonImportExportData and serializes it. Reading parses a
 * file and rebuilds the data with the custom field value transformer. Listing returns the .json
 * names in the import folder. Save and read turn failures into false and null and log them, while
 * listing lets IOException through.
 */
package com.atlassian.rm.jpo.rest.service.importexport.persistence;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.common.env.home.JiraHomePersistence;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.GsonImportExportData;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.rest.service.importexport.persistence.ImportExportPersistenceService")
public class ImportExportPersistenceService
{
    public static final Log LOGGER = Log.with(ImportExportPersistenceService.class);
    private final JiraHomePersistence jiraHomePersistence;
    private final CustomFieldValueTransformer customFieldValueTransformer;

    @Autowired
    public ImportExportPersistenceService(JiraHomePersistence jiraHomePersistence,
                                          CustomFieldValueTransformer customFieldValueTransformer)
    {
        this.jiraHomePersistence = jiraHomePersistence;
        this.customFieldValueTransformer = customFieldValueTransformer;
    }

    public boolean saveExportData(String fileName, CombinedImportExportData combinedImportExportData)
    {
        var gsonData = new GsonImportExportData(combinedImportExportData);
        GsonJsonTransformer transformer = new GsonJsonTransformer();
        // The whole document is built in memory as one string before anything is written, so a
        // large export needs enough memory for both the string and its byte copy.
        String jsonString = transformer.toJson(gsonData);

        byte[] jsonBytes = jsonString.getBytes(StandardCharsets.UTF_8);
        try
        {
            // The file goes into the export and advanced-roadmaps folders, and any file with the
            // same name there is overwritten.
            jiraHomePersistence.createFileWithOverwrite(jsonBytes, "export", "advanced-roadmaps", fileName);
            return true;
        }
        catch (IOException e)
        {
            LOGGER.error("Failed to save export data", e);
            // A write failure is reported only by this false result, so callers must check it.
            return false;
        }
    }

    /**
     * Returns null when the file cannot be read, is empty or is not JSON, so callers must check for
     * null before importing.
     */
    public CombinedImportExportData readExportData(String exportFileName)
    {
        try
        {
            // Reads from the import folder, not the export folder that saveExportData writes to,
            // so an export file can be imported only after it is placed under import.
            byte[] jsonBytes = jiraHomePersistence.readFile("import", "advanced-roadmaps", exportFileName);

            String jsonString = new String(jsonBytes, StandardCharsets.UTF_8);

            var transformer = new GsonJsonTransformer();
            var gsonData = transformer.fromJson(jsonString, GsonImportExportData.class);
            // The transformer is needed to rebuild custom field values from their serialized form.
            // An empty file parses to null.
            return gsonData != null ? gsonData.toCombinedImportExportData(customFieldValueTransformer) : null;
        }
        catch (IOException | JsonParseException e)
        {
            LOGGER.error("Failed to read data, unable to proceed with import.", e);
            return null;
        }
    }

    public List<String> listImportFiles() throws IOException
    {
        // The filter matches the suffix exactly, so a file named data.JSON is not listed.
        return jiraHomePersistence.listFiles("import", "advanced-roadmaps")
                .stream()
                .filter(file -> file.endsWith(".json"))
                .toList();
    }
}
