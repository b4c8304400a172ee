/*
 * A Spring component that supplies ImportView's readiness, dependency and authorization checks
 * plus MAU tagging. Each method delegates to one injected service, and isAuthorized joins two. It
 * holds only the collaborators set in the constructor, so the view can call it on each request
 * without setup.
 */
package com.atlassian.rm.jpo.plugin.views.importdata.view;

import com.atlassian.rm.common.env.analytics.EnvironmentMauTrackingService;
import com.atlassian.rm.common.env.permissions.EnvironmentPluginPermissionsService;
import com.atlassian.rm.common.env.permissions.PluginPermission;
import com.atlassian.rm.common.plugin.lifecycle.PluginReadyComponent;
import com.atlassian.rm.jpo.plugin.views.common.authorization.AuthorizationController;
import com.atlassian.rm.jpo.plugin.views.common.dependencies.DependenciesController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.plugin.views.importdata.view.ImportViewComponent")
class ImportViewComponent
{
    private final EnvironmentMauTrackingService environmentMauTrackingService;
    private final EnvironmentPluginPermissionsService environmentPluginPermissionsService;
    private final AuthorizationController authorizationController;
    private final DependenciesController dependenciesController;
    private final PluginReadyComponent pluginReadyComponent;

    @Autowired
    public ImportViewComponent(
            final EnvironmentMauTrackingService environmentMauTrackingService,
            final EnvironmentPluginPermissionsService environmentPluginPermissionsService,
            final AuthorizationController authorizationController,
            final DependenciesController dependenciesController,
            final PluginReadyComponent pluginReadyComponent
    )
    {
        this.environmentMauTrackingService = environmentMauTrackingService;
        this.environmentPluginPermissionsService = environmentPluginPermissionsService;
        this.authorizationController = authorizationController;
        this.dependenciesController = dependenciesController;
        this.pluginReadyComponent = pluginReadyComponent;
    }

    /**
     * ImportView calls this only after every gate check has succeeded.
     */
    public void tagCurrentRequestForMauTracking()
    {
        environmentMauTrackingService.tagCurrentRequest();
    }

    /**
     * The authorization controller must agree and the plugin permission check must pass for a set
     * that contains only Admin. When the first is false, the permission service is never called.
     * An exception from either propagates to ImportView.execute, which declares throws Exception.
     */
    public boolean isAuthorized() throws Exception
    {
        return  authorizationController.isAuthorized()
                && environmentPluginPermissionsService.check(PluginPermission.or(PluginPermission.Admin));
    }

    public boolean areDependenciesSatisfied()
    {
        return dependenciesController.areDependenciesSatisfied();
    }

    /**
     * ImportView checks this before anything else and returns an empty result when it is false.
     */
    public boolean isReady()
    {
        return pluginReadyComponent.isReady();
    }
}
