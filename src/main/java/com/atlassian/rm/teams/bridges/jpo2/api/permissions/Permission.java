/*
 * The two levels of access a plan permission check can ask for.
 */
package com.atlassian.rm.teams.bridges.jpo2.api.permissions;

public enum Permission
{
    VIEW,
    EDIT
}
