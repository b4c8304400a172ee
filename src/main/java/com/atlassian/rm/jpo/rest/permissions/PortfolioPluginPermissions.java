/*
 * An annotation kept at runtime on REST classes or methods. Its value lists the plug-in
 * permissions, and PortfolioPluginPermissionsHandler evaluates it.
 */
package com.atlassian.rm.jpo.rest.permissions;

import com.atlassian.rm.common.env.permissions.PluginPermission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A REST resource (or method) that only a user with one of these plug-in permissions may call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface PortfolioPluginPermissions
{
    PluginPermission[] value();
}
