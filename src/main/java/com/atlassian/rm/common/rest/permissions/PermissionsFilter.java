/*
 * Enforces annotation-based permission checks on each JAX-RS request before the resource method
 * runs. For every handler from the injected provider, in the order the provider returns them, it
 * looks up that handler's annotation type on the matched method, on the resource class and on the
 * method's declaring class. A method-level annotation alone decides the check for that handler.
 * Otherwise any class-level annotations are each checked through a new
 * AnnotationPermissionChecker.
 */
package com.atlassian.rm.common.rest.permissions;

import com.atlassian.rm.common.core.permissions.AnnotationPermissionHandler;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.inject.Inject;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

@Provider
public class PermissionsFilter implements ContainerRequestFilter
{
    /**
     * Supplies the handlers, each naming one annotation type; it is set once by the injecting
     * constructor.
     */
    private AnnotationPermissionHandlerProvider permissionHandlerProvider;

    /**
     * Filled in by the JAX-RS runtime, so filter relies on it naming the method and class matched
     * for the current request.
     */
    @Context
    private ResourceInfo resourceInfo;

    @Inject
    PermissionsFilter(final AnnotationPermissionHandlerProvider permissionHandlerProvider)
    {
        this.permissionHandlerProvider = permissionHandlerProvider;
    }

    @Override
    public void filter(final ContainerRequestContext requestContext) throws IOException
    {
        final Method method = resourceInfo.getResourceMethod();
        final Class<?> methodDeclaringClazz = method.getDeclaringClass();
        final Class<?> resourceClazz = resourceInfo.getResourceClass();

        for (final AnnotationPermissionHandler handler : permissionHandlerProvider.getHandlers())
        {
            final Annotation methodClazzAnnotation = methodDeclaringClazz.getAnnotation(handler.getAnnotationClazz());
            final Annotation resourceClazzAnnotation = resourceClazz.getAnnotation(handler.getAnnotationClazz());
            final Annotation methodAnnotation = method.getAnnotation(handler.getAnnotationClazz());

            if (methodAnnotation != null)
            {
                // If the method has the annotation then check it
                new AnnotationPermissionChecker<>(methodAnnotation, handler)
                        .check(requestContext);
            }
            else
            {
                // If the method does not have the annotation then check the resource's annotation
                if (resourceClazzAnnotation != null)
                {
                    // A class annotation is a fallback: any method annotation of the same type
                    // skips it entirely.
                    new AnnotationPermissionChecker<>(resourceClazzAnnotation, handler)
                            .check(requestContext);
                }

                // we've already checked the resource's annotation so only check the methods if it's not the same
                if (!methodDeclaringClazz.equals(resourceClazz) && methodClazzAnnotation != null)
                {
                    // Reached when the method is declared in another class than the resource
                    // class, such as an inherited base-class method, so both classes' annotations
                    // are checked, the resource class first.
                    new AnnotationPermissionChecker<>(methodClazzAnnotation, handler)
                            .check(requestContext);
                }
            }
        }
    }
}
