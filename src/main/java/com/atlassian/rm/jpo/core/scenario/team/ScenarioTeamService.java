/*
 * Turns team add, batch update and delete requests into calls on the shared item service. Each
 * call passes a lambda that builds a team from the key and type that service supplies. Add and
 * update copy a ScenarioTeamDescription through team, while delete builds a team with every field
 * left unchanged.
 */
package com.atlassian.rm.jpo.core.scenario.team;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.ScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.team.data.BatchScenarioTeamUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.team.data.DefaultScenarioTeamBuilder;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeam;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamDescription;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamUpdateRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.team.ScenarioTeamService")
public class ScenarioTeamService extends ScenarioItemService<ScenarioTeam>
{
    @Autowired
    public ScenarioTeamService(final ScenarioTeamPersistence persistence)
    {
        super(persistence);
    }

    public ScenarioOperationResult addTeam(final ScenarioAddRequest<ScenarioTeamDescription> request) throws Exception
    {
        return addItem(request.scenario(), (key, type) -> team(key, type, request.description()));
    }

    public ScenarioOperationResult updateTeam(final BatchScenarioTeamUpdateRequest request) throws Exception
    {
        final List<String> keys = new ArrayList<>();
        // Groups run in list order, with one updateItems call each, and each call's own result is
        // dropped. If a later group throws, the earlier groups have already been passed to
        // updateItems.
        for (final ScenarioTeamUpdateRequest update : request.updates())
        {
            updateItems(request.scenario(), update.itemKeys(), (key, type) -> team(key, type, update.description()));
            keys.addAll(update.itemKeys());
        }
        // The result lists keys in request order, repeats included. Groups [a, b] and [c] give [a,
        // b, c], a key that appears in two groups is listed twice, and no groups gives an empty
        // list.
        return new ScenarioOperationResult(keys);
    }

    public ScenarioOperationResult deleteTeam(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        return deleteItems(request.scenario(), request.itemKeys(), (key, type) -> DefaultScenarioTeamBuilder.builder(key, type).build());
    }

    /**
     * Copies the nine description fields one for one. A field added to the team must also be added
     * here, or it stays unchanged on add and update.
     */
    private static ScenarioTeam team(final String itemKey, final ScenarioType type, final ScenarioTeamDescription d)
    {
        return DefaultScenarioTeamBuilder.builder(itemKey, type)
                .setTitle(d.getTitle())
                .setAvatar(d.getAvatar())
                .setSchedulingMode(d.getSchedulingMode())
                .setVelocity(d.getVelocity())
                .setWeeklyHours(d.getWeeklyHours())
                .setIterationLength(d.getIterationLength())
                .setIssueSource(d.getIssueSource())
                .setExcludedSprints(d.getExcludedSprints())
                .setCapacityMeasurement(d.getCapacityMeasurement())
                .build();
    }
}
