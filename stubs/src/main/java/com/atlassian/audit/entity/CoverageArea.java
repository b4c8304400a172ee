// Stand-in for the host's audit coverage area.
package com.atlassian.audit.entity;

public enum CoverageArea
{
    GLOBAL_CONFIG_AND_ADMINISTRATION
}
