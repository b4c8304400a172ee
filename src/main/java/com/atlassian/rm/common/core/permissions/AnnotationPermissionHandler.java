/*
 * getAnnotationClazz names the annotation type a handler answers for, and hasPermission judges one
 * instance of that annotation.
 */
package com.atlassian.rm.common.core.permissions;

import java.lang.annotation.Annotation;

/**
 * Decides whether the current user may call a resource that carries the annotation it handles.
 */
public interface AnnotationPermissionHandler<A extends Annotation>
{
    Class<A> getAnnotationClazz();

    boolean hasPermission(A annotation) throws Exception;
}
