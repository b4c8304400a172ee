/*
 * Applies the shared scenario item rules to abilities. Adding creates one new ability per skill
 * for the given person. Deleting either drops an ability the scenario added or records a deletion
 * of an existing one.
 */
package com.atlassian.rm.jpo.core.scenario.ability;

import com.atlassian.rm.jpo.core.scenario.ability.data.DefaultScenarioAbility;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbility;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbilityAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.ability.ScenarioAbilityService")
public class ScenarioAbilityService extends ScenarioItemService<ScenarioAbility>
{
    @Autowired
    public ScenarioAbilityService(final ScenarioAbilityPersistence persistence)
    {
        super(persistence);
    }

    public ScenarioOperationResult add(final ScenarioAbilityAddRequest request) throws Exception
    {
        final List<String> keys = new ArrayList<>();
        // Each skill key gets its own addItem call, so its own new key and its own transaction.
        // For skills [A, B] and person P the result holds two new keys, A's first; an empty skill
        // list stores nothing and returns no keys.
        for (final String skillItemKey : request.skillItemKeys())
        {
            // orElseThrow never throws here, because the result of addItem always holds exactly
            // one key.
            keys.add(addItem(request.scenario(), (key, type) -> new DefaultScenarioAbility(key, type,
                    Optional.of(skillItemKey), Optional.of(request.personItemKey()))).getSingleItemKey().orElseThrow());
        }
        return new ScenarioOperationResult(keys);
    }

    public ScenarioOperationResult delete(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        // Deleted abilities carry no skill or person, so the stored record holds only the key and
        // the type.
        return deleteItems(request.scenario(), request.itemKeys(),
                (key, type) -> new DefaultScenarioAbility(key, type, Optional.empty(), Optional.empty()));
    }
}
