/*
 * Mutable holder for one saved view row. The id, name and default flag are fixed; the preferences,
 * creator and last modifier can be replaced. Nullable user keys are kept as plain fields and
 * wrapped in Optional by the getters.
 */
package com.atlassian.rm.jpo.core.savedview.data;

import java.util.Optional;

/**
 * A named view of a plan; its preferences are the plan view's settings as JSON text. The creator and
 * last modifier are user keys.
 */
public class SavedView
{
    private final long id;
    private final String name;
    private String preferences;
    private final boolean isDefault;
    /**
     * Kept nullable, as read from the column; getCreatedBy wraps it.
     */
    private String createdBy;
    private String lastModifiedBy;

    public SavedView(final long id, final String name, final String preferences, final boolean isDefault,
                     final String createdBy, final String lastModifiedBy)
    {
        this.id = id;
        this.name = name;
        this.preferences = preferences;
        this.isDefault = isDefault;
        this.createdBy = createdBy;
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getName()
    {
        return name;
    }

    public String getPreferences()
    {
        return preferences;
    }

    public void setPreferences(final String preferences)
    {
        this.preferences = preferences;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    /**
     * Wraps the field on each call, so a null creator reads as an empty Optional rather than null.
     */
    public Optional<String> getCreatedBy()
    {
        return Optional.ofNullable(createdBy);
    }

    public void setCreatedBy(final String createdBy)
    {
        this.createdBy = createdBy;
    }

    public Optional<String> getLastModifiedBy()
    {
        // A null last modifier, as stored when a view was created without a creator, reads as
        // empty.
        return Optional.ofNullable(lastModifiedBy);
    }

    public void setLastModifiedBy(final String lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }
}
