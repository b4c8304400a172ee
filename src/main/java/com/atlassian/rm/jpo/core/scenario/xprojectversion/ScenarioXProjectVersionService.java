/*
 * Adds, updates and deletes cross-project versions in a scenario through the shared scenario item
 * service over ScenarioXProjectVersionPersistence. Each method gives the base method a factory
 * that maps an item key and scenario type to a DefaultScenarioXProjectVersion. Add also turns the
 * base result into a response carrying the new item key.
 */
package com.atlassian.rm.jpo.core.scenario.xprojectversion;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.BatchXProjectVersionDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.BatchXProjectVersionUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedCrossProjectVersionAddResponse;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedXProjectVersionAddRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.DefaultScenarioXProjectVersion;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.ScenarioXProjectVersion;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.xprojectversion.ScenarioXProjectVersionService")
public class ScenarioXProjectVersionService extends ScenarioItemService<ScenarioXProjectVersion>
{
    @Autowired
    public ScenarioXProjectVersionService(final ScenarioXProjectVersionPersistence persistence)
    {
        super(persistence);
    }

    public CombinedCrossProjectVersionAddResponse add(final CombinedXProjectVersionAddRequest request) throws Exception
    {
        final ScenarioOperationResult result = addItem(request.scenario(),
                (key, type) -> new DefaultScenarioXProjectVersion(key, type, request.description()));
        // orElseThrow raises NoSuchElementException when the result holds no single item key, so
        // add fails instead of returning a response without a key.
        return new CombinedCrossProjectVersionAddResponse(result.getSingleItemKey().orElseThrow());
    }

    public ScenarioOperationResult update(final BatchXProjectVersionUpdateRequest request) throws Exception
    {
        // Every listed key gets a version that shares the one combined description from the
        // request.
        return updateItems(request.scenario(), request.itemKeys(),
                (key, type) -> new DefaultScenarioXProjectVersion(key, type, request.description()));
    }

    public ScenarioOperationResult delete(final BatchXProjectVersionDeleteRequest request) throws Exception
    {
        // The version built for deletion carries a fresh builder's description, so every field in
        // it is unchanged.
        return deleteItems(request.scenario(), request.itemKeys(), (key, type) -> new DefaultScenarioXProjectVersion(key, type,
                CombinedScenarioXProjectVersionDescriptionBuilder.builder().build()));
    }
}
