/*
 * Shorthand for building common JAX-RS responses.
 */
package com.atlassian.rm.common.rest.tools;

import javax.ws.rs.core.Response;

public final class Responses
{
    private Responses()
    {
    }

    public static Response ok(final Object entity)
    {
        // Status 200, with the entity as the body.
        return Response.ok(entity).build();
    }

    public static Response noContent()
    {
        // Status 204, with no body.
        return Response.noContent().build();
    }
}
