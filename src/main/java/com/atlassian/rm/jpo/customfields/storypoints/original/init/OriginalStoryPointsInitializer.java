/*
 * Holds the metadata of the original story points custom field, a name key and a description, as
 * one constant; the class cannot be instantiated.
 */
package com.atlassian.rm.jpo.customfields.storypoints.original.init;

import com.atlassian.pocketknife.api.customfields.service.CustomFieldMetadata;

public final class OriginalStoryPointsInitializer
{
    public static final CustomFieldMetadata METADATA = new CustomFieldMetadata(
            "rm.jpo.customfield.original.story.points.name",
            "The story points estimate of this issue before its work started.");

    private OriginalStoryPointsInitializer()
    {
    }
}
