/*
 * Carries what ScenarioService.createScenario stores for a new scenario row.
 */
package com.atlassian.rm.jpo.core.scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

/**
 * A new scenario of a plan; it needs a title.
 */
public record CreateScenarioRequest(long planId, String title, String description, String color)
{
    /**
     * Only the title is checked, through notNull; description and color may be null, and calling
     * the canonical constructor directly skips the check.
     */
    public static CreateScenarioRequest create(final long planId, final String title, final String description, final String color)
            throws DataValidationException
    {
        return new CreateScenarioRequest(planId, notNull(title), description, color);
    }
}
