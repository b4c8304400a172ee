package com.atlassian.rm.jpo.core.program;

import java.util.Optional;
import java.util.Set;

/**
 * A new program and the plans it groups. When ownerHasPermission is set, the owner is given edit
 * permission on it.
 */
public record CreateProgramRequest(Optional<String> title,
                                   String owner,
                                   Optional<String> description,
                                   Set<Long> planIds,
                                   boolean ownerHasPermission)
{
}
