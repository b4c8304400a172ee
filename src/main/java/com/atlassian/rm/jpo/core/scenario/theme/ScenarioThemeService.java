/*
 * Adds, updates and deletes themes in a scenario by delegating to the shared scenario item service
 * over ScenarioThemePersistence. Each operation hands the base method a factory that receives an
 * item key and a scenario type and builds a DefaultScenarioTheme from them. The base method
 * therefore decides which keys and type each theme gets.
 */
package com.atlassian.rm.jpo.core.scenario.theme;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.ScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.theme.data.DefaultScenarioTheme;
import com.atlassian.rm.jpo.core.scenario.theme.data.DefaultScenarioThemeDescription;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioTheme;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioThemeDescription;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.theme.ScenarioThemeService")
public class ScenarioThemeService extends ScenarioItemService<ScenarioTheme>
{
    @Autowired
    public ScenarioThemeService(final ScenarioThemePersistence persistence)
    {
        super(persistence);
    }

    public ScenarioOperationResult add(final ScenarioAddRequest<ScenarioThemeDescription> request) throws Exception
    {
        // One theme is built around the request's description, and its key is whichever one
        // addItem passes to the factory.
        return addItem(request.scenario(), (key, type) -> new DefaultScenarioTheme(key, type, request.description()));
    }

    public ScenarioOperationResult update(final BatchScenarioUpdateRequest<ScenarioThemeDescription> request) throws Exception
    {
        // Each theme built for the listed keys carries the same description object from the
        // request.
        return updateItems(request.scenario(), request.itemKeys(),
                (key, type) -> new DefaultScenarioTheme(key, type, request.description()));
    }

    public ScenarioOperationResult delete(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        // The theme built for deletion carries only an unchanged title, because a delete request
        // has no description to give.
        return deleteItems(request.scenario(), request.itemKeys(),
                (key, type) -> new DefaultScenarioTheme(key, type, new DefaultScenarioThemeDescription(ScenarioField.createUnchanged())));
    }
}
