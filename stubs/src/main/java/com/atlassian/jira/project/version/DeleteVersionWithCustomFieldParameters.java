// Stand-in for Jira's parameters of a version deletion.
package com.atlassian.jira.project.version;

public class DeleteVersionWithCustomFieldParameters
{
    private final Version versionToDelete;

    public DeleteVersionWithCustomFieldParameters(final Version versionToDelete)
    {
        this.versionToDelete = versionToDelete;
    }

    public Version getVersionToDelete()
    {
        return versionToDelete;
    }
}
