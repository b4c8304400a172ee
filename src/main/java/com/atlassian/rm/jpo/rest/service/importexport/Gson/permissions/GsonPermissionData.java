/*
 * Converts one permission entry between the core PermissionData form and a Gson-serializable form
 * used for import and export. The constructor turns the holder into its Gson form through TO_GSON
 * and keeps the permission set and username as returned by the source entry. deserialize reverses
 * this: it rebuilds the holder with toSystemEntity and creates a new PermissionData from the three
 * values.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.permissions;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jpo.rest.service.permissions.data.GsonPermissionHolder;
import com.google.gson.annotations.Expose;

import java.util.Set;

public class GsonPermissionData implements GsonEntity
{
    @Expose
    final GsonPermissionHolder permissionHolder;

    @Expose
    final Set<Integer> permissions;

    @Expose
    final String username;

    public GsonPermissionData(PermissionData permission)
    {
        // The holder is stored in its Gson form, so it is turned back into the system entity only
        // in deserialize.
        this.permissionHolder = GsonPermissionHolder.TO_GSON.apply(permission.getPermissionHolder());
        this.permissions = permission.getPermissions();
        this.username = permission.getUsername();
    }

    public PermissionData deserialize() throws DataValidationException
    {
        // Declared to throw DataValidationException, also for an entry with no holder. GsonProgramData
        // logs and drops any entry that fails here instead of failing the whole program.
        return new PermissionData(Validation.notNull(permissionHolder).toSystemEntity(), permissions, username);
    }

    public GsonPermissionHolder getPermissionHolder()
    {
        return permissionHolder;
    }

    public Set<Integer> getPermissions()
    {
        return permissions;
    }

    public String getUsername()
    {
        return username;
    }
}
