// Stand-in for Jira's builder of the parameters of a version deletion.
package com.atlassian.jira.bc.project.version;

import com.atlassian.jira.project.version.DeleteVersionWithCustomFieldParameters;
import com.atlassian.jira.project.version.Version;

public class DeleteVersionWithReplacementsParameterBuilder
{
    private final Version versionToDelete;

    public DeleteVersionWithReplacementsParameterBuilder(final Version versionToDelete)
    {
        this.versionToDelete = versionToDelete;
    }

    public DeleteVersionWithCustomFieldParameters build()
    {
        // Unlike Jira's builder, no replacement versions can be set before build.
        return new DeleteVersionWithCustomFieldParameters(versionToDelete);
    }
}
