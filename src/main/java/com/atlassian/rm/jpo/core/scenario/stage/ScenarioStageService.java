/*
 * Turns stage add, update and delete requests into calls on the shared item service. Each call
 * passes a lambda that builds a DefaultScenarioStage from the item key and scenario type that
 * service supplies. Add and update carry the request's description, while delete carries a
 * description whose title is marked unchanged.
 */
package com.atlassian.rm.jpo.core.scenario.stage;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.ScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.stage.data.DefaultScenarioStage;
import com.atlassian.rm.jpo.core.scenario.stage.data.DefaultScenarioStageDescription;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStage;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStageDescription;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.stage.ScenarioStageService")
public class ScenarioStageService extends ScenarioItemService<ScenarioStage>
{
    @Autowired
    public ScenarioStageService(final ScenarioStagePersistence persistence)
    {
        super(persistence);
    }

    public ScenarioOperationResult add(final ScenarioAddRequest<ScenarioStageDescription> request) throws Exception
    {
        return addItem(request.scenario(), (key, type) -> new DefaultScenarioStage(key, type, request.description()));
    }

    public ScenarioOperationResult update(final BatchScenarioUpdateRequest<ScenarioStageDescription> request) throws Exception
    {
        // One description is captured for the whole batch, so every stage built for the listed
        // keys shares the same description object.
        return updateItems(request.scenario(), request.itemKeys(),
                (key, type) -> new DefaultScenarioStage(key, type, request.description()));
    }

    public ScenarioOperationResult delete(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        // Delete takes no description from the request. The stage it builds therefore has its
        // title marked unchanged and carries no new value beyond key and type.
        return deleteItems(request.scenario(), request.itemKeys(),
                (key, type) -> new DefaultScenarioStage(key, type, new DefaultScenarioStageDescription(ScenarioField.createUnchanged())));
    }
}
