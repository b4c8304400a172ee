// Stand-in for the host's audit coverage level.
package com.atlassian.audit.entity;

public enum CoverageLevel
{
    BASE,
    ADVANCED
}
