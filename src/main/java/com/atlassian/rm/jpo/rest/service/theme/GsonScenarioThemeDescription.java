/*
 * Converts a scenario theme description to and from its REST form, which carries only the title.
 * The constructor wraps the title with GsonScenarioFieldHelper. toSystemEntity unwraps it through
 * ScenarioFieldTransformer and puts it in a new DefaultScenarioThemeDescription.
 */
package com.atlassian.rm.jpo.rest.service.theme;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.scenario.theme.data.DefaultScenarioThemeDescription;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioThemeDescription;
import com.atlassian.rm.jpo.rest.service.common.GsonScenarioField;
import com.atlassian.rm.jpo.rest.service.common.ScenarioFieldTransformer;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioFieldHelper;
import com.google.gson.annotations.Expose;

public class GsonScenarioThemeDescription implements GsonEntity
{
    @Expose
    private GsonScenarioField<String> title;

    public GsonScenarioThemeDescription(final ScenarioThemeDescription description)
    {
        this.title = GsonScenarioFieldHelper.gsonScenarioField(description.getTitle());
    }

    /**
     * Creates a new system object from the current title on each call; the title field itself is
     * not changed.
     */
    public ScenarioThemeDescription toSystemEntity()
    {
        return new DefaultScenarioThemeDescription(ScenarioFieldTransformer.transform(title));
    }
}
