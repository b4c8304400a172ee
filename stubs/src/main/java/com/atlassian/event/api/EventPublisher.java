// Stand-in for the host's event publisher: hands each event, at once, to the @EventListener methods that take it.
package com.atlassian.event.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventPublisher
{
    private static final Logger LOG = LoggerFactory.getLogger(EventPublisher.class);

    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void register(final Object listener)
    {
        listeners.add(listener);
    }

    public void unregister(final Object listener)
    {
        listeners.remove(listener);
    }

    /** A listener that fails is logged; the others still get the event. */
    public void publish(final Object event)
    {
        // A null event reaches no listener, since isInstance(null) is false; Atlassian's publisher
        // throws on a null event.
        for (final Object listener : listeners)
        {
            for (final Method method : listener.getClass().getMethods())
            {
                if (method.isAnnotationPresent(EventListener.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event))
                {
                    try
                    {
                        method.invoke(listener, event);
                    }
                    catch (IllegalAccessException | InvocationTargetException e)
                    {
                        LOG.error("Listener {} failed on {}", listener, event, e);
                    }
                }
            }
        }
    }
}
