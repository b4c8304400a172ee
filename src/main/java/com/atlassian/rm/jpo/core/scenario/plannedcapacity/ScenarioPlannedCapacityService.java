/*
 * Adds, updates and deletes planned capacities in a scenario by handing ScenarioItemService a
 * factory for each operation. Each factory builds a DefaultScenarioPlannedCapacity from the key
 * and type the base class supplies. Update always targets exactly one item, while delete takes a
 * batch of keys.
 */
package com.atlassian.rm.jpo.core.scenario.plannedcapacity;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.ScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.DefaultScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.DefaultScenarioPlannedCapacityDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacityDescription;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacityUpdateRequest;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.plannedcapacity.ScenarioPlannedCapacityService")
public class ScenarioPlannedCapacityService extends ScenarioItemService<ScenarioPlannedCapacity>
{
    @Autowired
    public ScenarioPlannedCapacityService(final ScenarioPlannedCapacityPersistence persistence)
    {
        super(persistence);
    }

    public ScenarioOperationResult add(final ScenarioAddRequest<ScenarioPlannedCapacityDescription> request) throws Exception
    {
        // The request's description is copied into the new capacity when the factory runs,
        // together with the key and type chosen by addItem.
        return addItem(request.scenario(), (key, type) -> new DefaultScenarioPlannedCapacity(key, type, request.description()));
    }

    public ScenarioOperationResult update(final ScenarioPlannedCapacityUpdateRequest request) throws Exception
    {
        // updateItems works on a batch, so the single key is wrapped in a one-element list. A null
        // itemKey makes List.of throw NullPointerException before updateItems is reached.
        return updateItems(request.scenario(), List.of(request.itemKey()),
                (key, type) -> new DefaultScenarioPlannedCapacity(key, type, request.description()));
    }

    public ScenarioOperationResult delete(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        // Delete needs only the keys, so the factory pairs each key with an empty description from
        // the builder, in which all five values are null.
        return deleteItems(request.scenario(), request.itemKeys(), (key, type) -> new DefaultScenarioPlannedCapacity(key, type,
                DefaultScenarioPlannedCapacityDescriptionBuilder.builder().build()));
    }
}
