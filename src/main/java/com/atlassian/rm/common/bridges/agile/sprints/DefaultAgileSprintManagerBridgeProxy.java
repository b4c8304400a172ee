/*
 * Spring collects every AgileSprintManagerBridge bean into the list, and the inherited get returns
 * the first one whose SupportedVersions allows all versions.
 */
package com.atlassian.rm.common.bridges.agile.sprints;

import com.atlassian.rm.common.bridges.api.VersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.agile.sprints.DefaultAgileSprintManagerBridgeProxy")
class DefaultAgileSprintManagerBridgeProxy extends VersionAwareSpringProxy<AgileSprintManagerBridge> implements AgileSprintManagerBridgeProxy
{
    @Autowired
    DefaultAgileSprintManagerBridgeProxy(final List<AgileSprintManagerBridge> beans)
    {
        // The type is kept only to name the interface in the error message when nothing fits.
        super(beans, AgileSprintManagerBridge.class);
    }
}
