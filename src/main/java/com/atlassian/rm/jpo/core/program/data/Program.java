/*
 * Read-only view of a program. The title and description may be empty; the owner is a plain
 * String.
 */
package com.atlassian.rm.jpo.core.program.data;

import java.util.Optional;

/**
 * A program: a group of plans, with a title, an owner (a user key) and a description.
 */
public interface Program
{
    long getId();

    Optional<String> getTitle();

    String getOwner();

    Optional<String> getDescription();
}
