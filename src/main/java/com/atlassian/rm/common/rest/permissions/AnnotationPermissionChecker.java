/*
 * Permission check for one annotation on one request, backed by the handler for its type; see the
 * class comment for the outcome rules.
 */
package com.atlassian.rm.common.rest.permissions;

import com.atlassian.rm.common.core.permissions.AnnotationPermissionHandler;

import java.lang.annotation.Annotation;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Response;

/**
 * Checks one annotation with its handler; a refused or failed check ends the request with 403.
 */
class AnnotationPermissionChecker<A extends Annotation>
{
    private final A annotation;
    private final AnnotationPermissionHandler<A> handler;

    AnnotationPermissionChecker(final A annotation, final AnnotationPermissionHandler<A> handler)
    {
        this.annotation = annotation;
        this.handler = handler;
    }

    void check(final ContainerRequestContext requestContext)
    {
        // Any exception from the handler is treated like a refusal, so a failed check never lets
        // the request through.
        boolean permitted;
        try
        {
            permitted = handler.hasPermission(annotation);
        }
        catch (Exception e)
        {
            permitted = false;
        }
        if (!permitted)
        {
            // After abortWith the request never reaches the resource method; when access is
            // permitted nothing is set, and processing goes on.
            requestContext.abortWith(Response.status(Response.Status.FORBIDDEN).build());
        }
    }
}
