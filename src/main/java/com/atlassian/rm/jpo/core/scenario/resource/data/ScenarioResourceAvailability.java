package com.atlassian.rm.jpo.core.scenario.resource.data;

import com.google.gson.annotations.Expose;

/**
 * The weekly hours of a resource over a period (start and end as timestamps).
 */
public record ScenarioResourceAvailability(@Expose Double weeklyHours, @Expose String title, @Expose Long start, @Expose Long end)
{
}
