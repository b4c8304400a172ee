/*
 * Implements the permission bridge by looking up PluginPermissionManagementService through a
 * BundleServiceAccessor created on each call. It translates between the service's
 * PermissionAssignment objects and PluginPermission DTOs. Reads map each assignment to a DTO with
 * toDTO, and writes map each DTO back with fromDTO before the list reaches the service. A failure
 * while reading propagates to the caller, while a failure while writing is only logged.
 */
package com.atlassian.rm.jpo.bridges.roadmap.api.impl00;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermission;
import com.atlassian.rm.jpo.bridges.roadmap.api.api.permissions.PluginPermissionManagementServiceBridge;
import com.radiantminds.roadmap.api.PermissionAssignment;
import com.radiantminds.roadmap.api.PluginPermissionManagementService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SupportedVersions (all = true)
@Component ("com.atlassian.rm.jpo.bridges.roadmap.api.impl00.PluginPermissionManagementServiceBridge00")
class PluginPermissionManagementServiceBridge00 implements PluginPermissionManagementServiceBridge
{

    private static final Logger LOGGER = LoggerFactory.getLogger( PluginPermissionManagementServiceBridge00.class );

    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    public PluginPermissionManagementServiceBridge00( final BundleServiceAccessorProvider bundleServiceAccessorProvider )
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public List<PluginPermission> getSystemPermissions() throws Exception
    {
        final BundleServiceAccessor<PluginPermissionManagementService> serviceAccessor = bundleServiceAccessorProvider.createServiceAccessor( PluginPermissionManagementService.class );
        // perform runs the lambda against the looked-up service and hands back its result, and any
        // exception it raises leaves through the declared throws clause. The result is a new list
        // with one DTO per assignment, in the service's order.
        return serviceAccessor.perform( service -> {
            List<PermissionAssignment> assignments = service.getSystemPermissions();
            return assignments.stream().map( this::toDTO ).collect( Collectors.toList() );
        } );

    }

    @Override
    public void createSystemPermissions( final List<PluginPermission> systemPluginPermissions )
    {
        final BundleServiceAccessor<PluginPermissionManagementService> serviceAccessor = bundleServiceAccessorProvider.createServiceAccessor( PluginPermissionManagementService.class );
        try
        {
            // The fromDTO conversion runs inside the lambda, so a failure while converting is
            // caught below just like a service failure. The lambda returns the input list only to
            // give perform a result, and that result is not used.
            serviceAccessor.perform( service -> {
                service.createSystemPermissions( systemPluginPermissions.stream().map( this::fromDTO ).collect( Collectors.toList() ) );
                return systemPluginPermissions;
            } );
        }
        catch ( Exception e )
        {
            // The exception is logged and swallowed, so callers get no exception and cannot tell
            // whether the permissions were created.
            LOGGER.error( "Something went wrong while importing System Permissions, import incomplete:", e );
        }
    }

    // Copies all six fields of an assignment into a fresh DTO. fromDTO below is its inverse, so a
    // field added to one must also be added to the other.
    private PluginPermission toDTO( PermissionAssignment assignment )
    {
        PluginPermission dto = new PluginPermission();
        dto.setTargetType( assignment.getTargetType() );
        dto.setTargetId( assignment.getTargetId() );
        dto.setHolderType( assignment.getHolderType() );
        dto.setHolderId( assignment.getHolderId() );
        dto.setPermission( assignment.getPermission() );
        dto.setVersion( assignment.getVersion() );
        return dto;
    }

    // Arguments go to the PermissionAssignment constructor by position, in the order target type,
    // target id, holder type, holder id, permission, version. Swapping two of the same type would
    // still compile but would mix up the fields.
    private PermissionAssignment fromDTO( PluginPermission dto )
    {
        return new PermissionAssignment( dto.getTargetType(),
                dto.getTargetId(),
                dto.getHolderType(),
                dto.getHolderId(),
                dto.getPermission(),
                dto.getVersion() );
    }
}
