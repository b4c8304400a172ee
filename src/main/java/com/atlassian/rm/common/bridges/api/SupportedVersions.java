/*
 * Annotation kept at run time so VersionAwareSpringProxy can read it from a bean's class.
 */
package com.atlassian.rm.common.bridges.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The versions of the other plug-in (or of Jira) that a bridge implementation works with.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SupportedVersions
{
    /**
     * Only true makes a bean eligible; with the default false the proxy never hands the bean out.
     */
    boolean all() default false;
}
