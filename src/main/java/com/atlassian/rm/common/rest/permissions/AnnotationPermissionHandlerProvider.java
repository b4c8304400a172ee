/*
 * Collects every permission handler bean into one list, which PermissionsFilter uses to resolve
 * the handler for an annotation type.
 */
package com.atlassian.rm.common.rest.permissions;

import com.atlassian.rm.common.core.permissions.AnnotationPermissionHandler;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Every permission handler of the plug-in, for {@link PermissionsFilter}.
 */
@Component("com.atlassian.rm.common.rest.permissions.AnnotationPermissionHandlerProvider")
public class AnnotationPermissionHandlerProvider
{
    private final List<AnnotationPermissionHandler<?>> handlers;

    @Autowired
    public AnnotationPermissionHandlerProvider(final List<AnnotationPermissionHandler<?>> handlers)
    {
        this.handlers = handlers;
    }

    public List<AnnotationPermissionHandler<?>> getHandlers()
    {
        // The injected list itself comes back, not a copy.
        return handlers;
    }
}
