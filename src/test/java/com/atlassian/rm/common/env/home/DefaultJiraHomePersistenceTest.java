/*
 * Writes, overwrites, lists and reads a file under the test host's Jira home, and probes a missing
 * directory and a missing file.
 */
package com.atlassian.rm.common.env.home;

import jirahost.JiraHost;
import jirahost.TestHosts;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefaultJiraHomePersistenceTest
{
    @Test
    void writesOverwritesListsAndReadsUnderTheJiraHome() throws Exception
    {
        try (JiraHost host = TestHosts.start(null))
        {
            final JiraHomePersistence persistence = host.context().getBean(JiraHomePersistence.class);

            persistence.createFileWithOverwrite("a longer first content".getBytes(StandardCharsets.UTF_8), "export", "a.json");
            // The second, shorter write must replace the whole file. If it only wrote over the
            // start, the tail of the first content would remain and the read below would fail.
            persistence.createFileWithOverwrite("short".getBytes(StandardCharsets.UTF_8), "export", "a.json");
            // The subdirectory is there so that listFiles must leave directories out: only a.json
            // is expected.
            Files.createDirectories(TestHosts.home().resolve("export").resolve("sub"));

            assertArrayEquals("short".getBytes(StandardCharsets.UTF_8), persistence.readFile("export", "a.json"));
            assertTrue(Files.exists(TestHosts.home().resolve("export").resolve("a.json")));
            assertEquals(List.of("a.json"), persistence.listFiles("export"));
            // A directory that does not exist lists as empty, while a missing file throws
            // IOException on read.
            assertEquals(List.of(), persistence.listFiles("missing"));
            assertThrows(IOException.class, () -> persistence.readFile("export", "b.json"));
        }
    }
}
