// Stand-in for the host's audit log: keeps the entries in memory and prints each one on the console.
package com.atlassian.audit.api;

import com.atlassian.audit.entity.AuditEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuditService
{
    private final List<AuditEvent> events = new CopyOnWriteArrayList<>();

    public void audit(final AuditEvent event)
    {
        System.out.println("audit: " + event);
        events.add(event);
    }

    public List<AuditEvent> getEvents()
    {
        return List.copyOf(events);
    }
}
