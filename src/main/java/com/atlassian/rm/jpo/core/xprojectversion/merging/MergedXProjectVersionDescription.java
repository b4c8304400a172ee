/*
 * Gives a scenario's view of a release's values; so far this is only its optional name.
 */
package com.atlassian.rm.jpo.core.xprojectversion.merging;

import java.util.Optional;

/**
 * The values of a cross-project release as a scenario sees them; an empty name is not set.
 */
public interface MergedXProjectVersionDescription
{
    Optional<String> getName();
}
