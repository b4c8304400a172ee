/*
 * Converts a scenario theme to and from an exposed, Gson-serialisable form. The constructor copies
 * the item key and scenario type through the superclass and wraps the theme's description.
 * toScenarioTheme rebuilds a DefaultScenarioTheme from those same three parts.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.theme.data.DefaultScenarioTheme;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioTheme;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioThemeDescription;
import com.atlassian.rm.jpo.rest.service.theme.GsonScenarioThemeDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioTheme extends GsonScenarioEntity
{
    @Expose
    private GsonScenarioThemeDescription description;

    // constructors

    public GsonScenarioTheme(final ScenarioTheme theme)
    {
        super(theme);
        description = new GsonScenarioThemeDescription(theme.getDescription());
    }

    // getters/setters

    public GsonScenarioThemeDescription getDescription()
    {
        return description;
    }

    // public methods

    public ScenarioTheme toScenarioTheme() throws DataValidationException
    {
        // The description is converted first, so a DataValidationException from it reaches the
        // caller before the scenario type name is looked up.
        ScenarioThemeDescription themeDescription = description.toSystemEntity();
        return new DefaultScenarioTheme(getItemKey(), ScenarioType.valueOf(getScenarioType()), themeDescription);
    }
}
