/*
 * Adds issue links to a scenario through the generic ScenarioItemService, which supplies the new
 * item's key and scenario type.
 */
package com.atlassian.rm.jpo.core.scenario.issuelink;

import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.DefaultScenarioIssueLink;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLink;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLinkAddRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.issuelink.ScenarioIssueLinkService")
public class ScenarioIssueLinkService extends ScenarioItemService<ScenarioIssueLink>
{
    @Autowired
    public ScenarioIssueLinkService(final ScenarioIssueLinkPersistence persistence)
    {
        super(persistence);
    }

    public ScenarioOperationResult add(final ScenarioIssueLinkAddRequest request) throws Exception
    {
        // The factory copies source, target and description from the request, while key and type
        // come from addItem. A request therefore never picks its own item key, and both endpoints
        // are passed on without a check here.
        return addItem(request.scenario(), (key, type) -> new DefaultScenarioIssueLink(key, type,
                request.sourceItemKey(), request.targetItemKey(), request.description()));
    }
}
