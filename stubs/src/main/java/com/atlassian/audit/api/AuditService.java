// Stand-in for the host's audit log: keeps the entries in memory and logs each one.
package com.atlassian.audit.api;

import com.atlassian.audit.entity.AuditEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditService
{
    private static final Logger LOG = LoggerFactory.getLogger(AuditService.class);

    private final List<AuditEvent> events = new CopyOnWriteArrayList<>();

    public void audit(final AuditEvent event)
    {
        LOG.info("audit: {}", event);
        events.add(event);
    }

    public List<AuditEvent> getEvents()
    {
        return List.copyOf(events);
    }
}
