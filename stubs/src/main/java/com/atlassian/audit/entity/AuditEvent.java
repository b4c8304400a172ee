// Stand-in for the host's audit entry.
package com.atlassian.audit.entity;

import java.util.List;

public record AuditEvent(String category, String summaryI18nKey, CoverageArea area, CoverageLevel level,
                         List<AuditAttribute> attributes)
{
}
