/*
 * Adds scenario persons through ScenarioItemService.addItem, with the base class supplying each
 * new item's key and scenario type.
 */
package com.atlassian.rm.jpo.core.scenario.person;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.ScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.person.data.DefaultScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPersonDescription;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.person.ScenarioPersonService")
public class ScenarioPersonService extends ScenarioItemService<ScenarioPerson>
{
    @Autowired
    public ScenarioPersonService(final ScenarioPersonPersistence persistence)
    {
        super(persistence);
    }

    public ScenarioOperationResult addPerson(final ScenarioAddRequest<ScenarioPersonDescription> request) throws Exception
    {
        // Only the title is taken from the request's description, and it is read only when addItem
        // invokes this factory with the new key and type.
        return addItem(request.scenario(), (key, type) -> new DefaultScenarioPerson(key, type, request.description().getTitle()));
    }
}
