/*
 * Connects the PortfolioPluginPermissions annotation to the common annotation-based permission
 * check. getAnnotationClazz tells the framework which annotation this handler covers, and
 * hasPermission turns the annotation's permission array into a set that it hands to the plug-in
 * permission service.
 */
package com.atlassian.rm.jpo.rest.permissions;

import com.atlassian.rm.common.core.permissions.AnnotationPermissionHandler;
import com.atlassian.rm.common.env.permissions.EnvironmentPluginPermissionsService;
import com.atlassian.rm.common.env.permissions.PluginPermission;

import java.util.Arrays;
import java.util.EnumSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * {@link PortfolioPluginPermissions}: the user needs one of the plug-in permissions it names.
 */
@Component("com.atlassian.rm.jpo.rest.permissions.PortfolioPluginPermissionsHandler")
public class PortfolioPluginPermissionsHandler implements AnnotationPermissionHandler<PortfolioPluginPermissions>
{
    private final EnvironmentPluginPermissionsService pluginPermissionsService;

    @Autowired
    public PortfolioPluginPermissionsHandler(final EnvironmentPluginPermissionsService pluginPermissionsService)
    {
        this.pluginPermissionsService = pluginPermissionsService;
    }

    @Override
    public Class<PortfolioPluginPermissions> getAnnotationClazz()
    {
        return PortfolioPluginPermissions.class;
    }

    @Override
    public boolean hasPermission(final PortfolioPluginPermissions annotation) throws Exception
    {
        // EnumSet.copyOf on a plain collection throws IllegalArgumentException when the annotation
        // lists no permissions, and repeated permissions collapse into one entry.
        return pluginPermissionsService.check(EnumSet.copyOf(Arrays.asList(annotation.value())));
    }
}
