// Stand-in for the pocketknife logging facade: hands every call to slf4j.
package com.atlassian.pocketknife.api.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Log
{
    private final Logger logger;

    private Log(final Logger logger)
    {
        this.logger = logger;
    }

    public static Log with(final Class<?> type)
    {
        return new Log(LoggerFactory.getLogger(type));
    }

    public void error(final String message, final Object... args)
    {
        logger.error(message, args);
    }

    public void warn(final String message, final Object... args)
    {
        logger.warn(message, args);
    }

    public void info(final String message, final Object... args)
    {
        logger.info(message, args);
    }

    public void debug(final String message, final Object... args)
    {
        logger.debug(message, args);
    }
}
