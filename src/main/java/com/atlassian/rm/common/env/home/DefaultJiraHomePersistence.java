/*
 * Reads, writes and lists files below the Jira home directory, addressing each one by path
 * segments appended to that home path. All three operations first resolve their segments to an
 * absolute path through getJiraHomeDirectoryPath. Writing replaces any existing content. Reading
 * fails on a missing file, while listing returns an empty list for a missing directory.
 */
package com.atlassian.rm.common.env.home;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

/**
 * Default implementation of {@link JiraHomePersistence}.
 */
@Component("com.atlassian.rm.common.env.home.DefaultJiraHomePersistence")
public class DefaultJiraHomePersistence implements JiraHomePersistence
{

    @Override
    public void createFileWithOverwrite(final byte[] content, String... relativePaths) throws IOException, SecurityException
    {
        File fileToCreate = new File(getJiraHomeDirectoryPath(relativePaths));
        // Creates any missing parent directories first; the mkdirs result is not checked, so a
        // real failure shows up as an IOException from the write.
        fileToCreate.getParentFile().mkdirs();
        // CREATE together with TRUNCATE_EXISTING makes a new file or replaces all existing bytes.
        Files.write(fileToCreate.toPath(), content, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    @Override
    public byte[] readFile(final String... relativePaths) throws IOException
    {
        File fileToRead = new File(getJiraHomeDirectoryPath(relativePaths));
        // The explicit check gives an error message that carries the absolute path.
        if (!fileToRead.exists())
        {
            throw new IOException("File does not exist: " + fileToRead.getAbsolutePath());
        }
        return Files.readAllBytes(fileToRead.toPath());
    }

    @Override
    public List<String> listFiles(final String... relativePaths) throws IOException
    {
        File directory = new File(getJiraHomeDirectoryPath(relativePaths));
        // A missing path or a path that is a plain file gives an empty list instead of an
        // exception.
        if (!directory.exists() || !directory.isDirectory())
        {
            return Collections.emptyList();
        }

        // The directory stream is closed by try-with-resources once the list is collected.
        try (Stream<Path> paths = Files.list(directory.toPath()))
        {
            // Only regular files pass the filter, so subdirectories are left out, and only bare
            // file names are returned.
            return paths
                    .filter(path -> Files.isRegularFile(path))
                    .map(Path::getFileName)
                    .map(Path::toString)
                    .collect(Collectors.toList());
        }
    }

    /**
     * Joins the home path and each segment with the platform separator; for example, home
     * /opt/home with segments "a" and "b.txt" gives /opt/home/a/b.txt on Unix.
     */
    protected String getJiraHomeDirectoryPath(final String... relativePaths) throws SecurityException
    {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(JIRA_HOME_PATH);
        for(String relativePath : relativePaths)
        {
            stringBuilder.append(File.separator);
            stringBuilder.append(relativePath);
        }
        return stringBuilder.toString();
    }
}
