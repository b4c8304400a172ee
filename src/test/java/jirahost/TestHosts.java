package jirahost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the launcher on a new Jira home and a free port. Each test class runs in its own JVM, as the
 * plug-in reads the home once.
 */
public final class TestHosts
{
    private TestHosts()
    {
    }

    public static JiraHost start(final String jiraDataJson) throws Exception
    {
        final Path home = Files.createTempDirectory("jira-home");
        if (jiraDataJson != null)
        {
            Files.writeString(home.resolve("jira-data.json"), jiraDataJson, StandardCharsets.UTF_8);
        }
        System.setProperty("jira.home", home.toString());
        System.setProperty("jira.port", "0");
        return JiraHost.start();
    }

    public static Path home()
    {
        return Path.of(System.getProperty("jira.home"));
    }
}
