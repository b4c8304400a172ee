/*
 * Exported form of an ability that links a skill item and a person item by key. Both keys are
 * optional: they are written as null when absent and restored as empty Optionals.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.ability.data.DefaultScenarioAbility;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbility;
import com.google.gson.annotations.Expose;

import java.util.Optional;

public class GsonScenarioAbility extends GsonScenarioEntity
{
    @Expose
    private String skillItemKey;
    @Expose
    private String personItemKey;

    public GsonScenarioAbility(final ScenarioAbility ability)
    {
        super(ability);
        this.skillItemKey = ability.getSkillItemKey().orElse(null);
        this.personItemKey = ability.getPersonItemKey().orElse(null);
    }

    public ScenarioAbility toScenarioAbility()
    {
        // ScenarioType.valueOf throws on a null or unknown name, and toDeepScenario passes that
        // failure on.
        return new DefaultScenarioAbility(getItemKey(), ScenarioType.valueOf(getScenarioType()),
                Optional.ofNullable(skillItemKey), Optional.ofNullable(personItemKey));
    }
}
