/*
 * Formats an epoch-millisecond timestamp as a UTC calendar date string.
 */
package com.atlassian.rm.jpo.env.customfields;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.springframework.stereotype.Component;

/**
 * Turns a timestamp into the value of a Jira date picker field: its day (UTC) in the form Jira's REST
 * API takes, yyyy-MM-dd.
 */
@Component("com.atlassian.rm.jpo.env.customfields.EnvironmentDatePickerTransformFunction")
public class EnvironmentDatePickerTransformFunction
{
    public String apply(final Long timestamp)
    {
        // For example, 86_400_000 ms becomes 1970-01-02; the time of day is dropped, and a null
        // timestamp throws NullPointerException when it is unboxed.
        return DateTimeFormatter.ISO_LOCAL_DATE.format(Instant.ofEpochMilli(timestamp).atOffset(ZoneOffset.UTC));
    }
}
