/*
 * Static validation helpers; notNull returns its argument unchanged, so a check can be written
 * inline in an assignment.
 */
package com.atlassian.rm.common.basics.validation;

public final class Validation
{
    private Validation()
    {
    }

    public static <T> T notNull(final T value) throws DataValidationException
    {
        if (value == null)
        {
            throw new DataValidationException("value must not be null");
        }
        return value;
    }
}
