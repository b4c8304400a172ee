/*
 * Sets up a host per test class and talks to it over HTTP. start passes the home and port through
 * JVM-wide system properties that JiraHost.start reads, so it sets them before that call. call
 * then reaches the host on the port the host reports.
 */
package jirahost;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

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
        // With null, the home is left without a jira-data.json.
        if (jiraDataJson != null)
        {
            Files.writeString(home.resolve("jira-data.json"), jiraDataJson, StandardCharsets.UTF_8);
        }
        System.setProperty("jira.home", home.toString());
        // Port 0 asks for a free port; the one actually used comes from host.port().
        System.setProperty("jira.port", "0");
        return JiraHost.start();
    }

    public static Path home()
    {
        // Before start has set jira.home, Path.of gets null and throws.
        return Path.of(System.getProperty("jira.home"));
    }

    /** An HTTP call to the launcher as the given user (none when null), with a JSON body (none when null). */
    public static HttpResponse<String> call(final JiraHost host, final String method, final String path, final String user,
            final String json) throws Exception
    {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + host.port() + path))
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
                .header("Content-Type", "application/json");
        if (user != null)
        {
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":x").getBytes(StandardCharsets.UTF_8)));
        }
        // A new client per call; the default client does not follow redirects, so a redirect comes
        // back as it is.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
