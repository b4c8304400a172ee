package com.atlassian.rm.jpo.rest.service.importexport.Gson.Jira;

import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.jp.core.importexport.data.IssueExportData;
import com.atlassian.rm.jp.core.importexport.data.JiraExportData;
import com.atlassian.rm.jp.core.importexport.data.JiraExportUser;
import com.atlassian.rm.jp.core.importexport.data.ReleaseExportData;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GsonJiraExportDataTest
{
    @Test
    void readsBackWhatItWrites()
    {
        final JiraExportData data = new JiraExportData(
                Map.of("u1", new JiraExportUser("alice", Optional.of("a@example.com")), "u2", new JiraExportUser("bob", Optional.empty())),
                Map.of(10L, "P"), Map.of(), Map.of(30L, "Filter"), Map.of(50L, "Team"), Map.of("1", "Story"),
                Map.of(1L, new IssueExportData("Build the roof", 10L)), Map.of(5L, new ReleaseExportData(10L, "1.0")),
                Map.of(60L, "Backend"), Map.of("3", "Done"), Map.of(3L, "Done"), null);
        final GsonJsonTransformer transformer = new GsonJsonTransformer();

        final JiraExportData read = transformer.fromJson(transformer.toJson(new GsonJiraExportData(data)), GsonJiraExportData.class)
                .toJiraExportData();

        assertEquals(data, read);
    }
}
