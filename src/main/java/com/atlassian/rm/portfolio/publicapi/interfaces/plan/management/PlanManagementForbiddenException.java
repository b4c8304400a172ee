package com.atlassian.rm.portfolio.publicapi.interfaces.plan.management;

/**
 * Raised when a plan management operation is not allowed because the current caller lacks the required permissions.
 */
public class PlanManagementForbiddenException extends RuntimeException
{
    /**
     * Extends RuntimeException directly, not PlanManagementException, so catching one of them
     * never catches the other.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new forbidden exception.
     *
     * @param message explanation of the authorization failure
     */
    public PlanManagementForbiddenException(final String message)
    {
        super(message);
    }
}
