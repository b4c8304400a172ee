package com.atlassian.rm.portfolio.publicapi.interfaces.plan.management;

/**
 * Runtime exception raised when a plan management operation fails.
 */
public class PlanManagementException extends RuntimeException
{
    /**
     * Fixed so that serialized instances stay compatible while the class is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new plan management exception.
     *
     * @param message description of the failure
     * @param cause underlying cause, may be {@code null}
     */
    public PlanManagementException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
