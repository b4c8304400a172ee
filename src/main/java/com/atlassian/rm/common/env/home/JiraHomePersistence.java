package com.atlassian.rm.common.env.home;

import com.atlassian.jira.config.util.DefaultJiraHome;

import java.io.IOException;
import java.util.List;

/**
 * Use this class to persist and access data within JIRA HOME.
 */
public interface JiraHomePersistence
{
    /**
     * Interface fields are implicitly static final. This is evaluated once, when the interface is
     * first initialized, and every implementation shares that value.
     */
    String JIRA_HOME_PATH = new DefaultJiraHome().getHomePath();

    /**
     * Creates a file within JIRA HOME with the data given. If the file already exists, its contents are overwritten.
     *
     * @param content       the data to write
     * @param relativePaths the relative paths to the file to create, starting from filesystem root in JIRA HOME directory
     * @throws IOException       when there is an error creating the file or writing the data
     * @throws SecurityException when there is an error creating the file
     */
    void createFileWithOverwrite(final byte[] content, String... relativePaths) throws IOException, SecurityException;

    /**
     * Reads a file within JIRA HOME.
     *
     * @param relativePaths the relative paths to the file to read, starting from filesystem root in JIRA HOME directory
     * @return the contents of the file
     * @throws IOException               when there is an error reading the file or if the file does not exist
     */
    byte[] readFile(final String... relativePaths) throws IOException;

    /**
     * List the files under some specific directory within JIRA HOME
     *
     * @param relativePaths the relative paths to the directory to list, starting from filesystem root in JIRA HOME directory
     * @return the file name list, empty if the directory does not exist
     * @throws IOException               when there is an error listing the directory
     */
    List<String> listFiles(final String... relativePaths) throws IOException;
}
