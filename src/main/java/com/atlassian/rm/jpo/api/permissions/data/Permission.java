/*
 * Plan and program permission levels, each tied to a fixed int so it can be stored as a number and
 * read back with fromIntValue.
 */
package com.atlassian.rm.jpo.api.permissions.data;

/**
 * A permission on a plan or program; exports hold it as its int value.
 */
public enum Permission
{
    VIEW(1),
    EDIT(2);

    private final int intValue;

    Permission(final int intValue)
    {
        this.intValue = intValue;
    }

    public int getIntValue()
    {
        return intValue;
    }

    /**
     * The permission with this int value, or null for a value that names none.
     */
    public static Permission fromIntValue(final int intValue)
    {
        // A linear scan over the constants. For example, 2 gives EDIT, while 0 or 3 fall through
        // to the null result.
        for (final Permission permission : values())
        {
            if (permission.intValue == intValue)
            {
                return permission;
            }
        }
        return null;
    }
}
