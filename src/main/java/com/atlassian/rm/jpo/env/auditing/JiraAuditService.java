/*
 * Builds an AuditEvent from a category, a summary key, a coverage area and level, plus optional
 * attributes, and passes it to Jira's AuditService. The shorter overload calls the full one with
 * an empty list, so both produce exactly one event per call. The I18nHelper is only held here and
 * handed out to callers.
 */
package com.atlassian.rm.jpo.env.auditing;

import com.atlassian.audit.api.AuditService;
import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.audit.entity.AuditEvent;
import com.atlassian.audit.entity.CoverageArea;
import com.atlassian.audit.entity.CoverageLevel;
import com.atlassian.jira.util.I18nHelper;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Writes the plug-in's entries to Jira's audit log.
 */
@Component("com.atlassian.rm.jpo.env.auditing.JiraAuditService")
public class JiraAuditService
{
    private final AuditService auditService;
    private final I18nHelper i18nHelper;

    @Autowired
    public JiraAuditService(final AuditService auditService, final I18nHelper i18nHelper)
    {
        this.auditService = auditService;
        this.i18nHelper = i18nHelper;
    }

    public void audit(final String category, final String summaryKey, final CoverageArea area, final CoverageLevel level)
    {
        audit(category, summaryKey, area, level, List.of());
    }

    public void audit(final String category, final String summaryKey, final CoverageArea area, final CoverageLevel level,
            final Collection<AuditAttribute> attributes)
    {
        // List.copyOf takes a snapshot of the attributes, so later changes to the caller's
        // collection do not reach the event; it throws NullPointerException for a null collection
        // or a null element.
        auditService.audit(new AuditEvent(category, summaryKey, area, level, List.copyOf(attributes)));
    }

    public I18nHelper getI18nHelper()
    {
        return i18nHelper;
    }
}
