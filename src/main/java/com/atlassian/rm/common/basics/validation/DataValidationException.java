/*
 * Checked exception carrying only a message, thrown when input data fails validation.
 */
package com.atlassian.rm.common.basics.validation;

public class DataValidationException extends Exception
{
    public DataValidationException(final String message)
    {
        super(message);
    }
}
