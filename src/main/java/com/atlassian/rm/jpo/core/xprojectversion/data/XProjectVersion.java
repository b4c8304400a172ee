/*
 * A read-only view of a cross-project release: its id, its plan's id and an optional title.
 */
package com.atlassian.rm.jpo.core.xprojectversion.data;

import java.util.Optional;

/**
 * A cross-project release of a plan.
 */
public interface XProjectVersion
{
    long getId();

    long getPlanId();

    Optional<String> getTitle();
}
