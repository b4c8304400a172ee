/*
 * Inserts new scenario rows and applies issue changes to a scenario through the shared
 * ScenarioItemService rules, with ScenarioIssuePersistence as the store. createScenario works on
 * the database directly through DatabaseProvider and the scenario table from QScenarioFactory.
 * add, update and delete each hand the base class a factory, which builds a DefaultScenarioIssue
 * from the item key and scenario type the base class picks.
 */
package com.atlassian.rm.jpo.core.scenario;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.data.DefaultScenarioDescription;
import com.atlassian.rm.jpo.core.scenario.issue.AddScenarioIssueRequest;
import com.atlassian.rm.jpo.core.scenario.issue.BatchScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.ScenarioIssuePersistence;
import com.atlassian.rm.jpo.core.scenario.issue.ScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssueDescription;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.schema.QScenario;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Creates scenarios of plans, and adds, changes and deletes their issues.
 */
@Component("com.atlassian.rm.jpo.core.scenario.ScenarioService")
public class ScenarioService extends ScenarioItemService<ScenarioIssue>
{
    private final DatabaseProvider databaseProvider;
    private final QScenarioFactory scenarios;

    @Autowired
    public ScenarioService(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios,
                           final ScenarioIssuePersistence issuePersistence)
    {
        super(issuePersistence);
        this.databaseProvider = databaseProvider;
        this.scenarios = scenarios;
    }

    public Scenario createScenario(final CreateScenarioRequest request) throws Exception
    {
        // scenarios.table() gives the Querydsl paths of the scenario table; the insert sets plan
        // id, title, description and color.
        final QScenario scenario = scenarios.table();
        // executeWithKey returns the key the database generated for the new row, read as a long;
        // that key becomes the scenario id.
        final long id = databaseProvider.run(connection -> databaseProvider.executeWithKey(connection,
                connection.query().insert(scenario)
                        .set(scenario.planId(), request.planId())
                        .set(scenario.title(), request.title())
                        .set(scenario.description(), request.description())
                        .set(scenario.color(), request.color()),
                long.class));
        // Built from the request and the new key rather than read back from the database.
        return new DefaultScenarioDescription(id, request.title(), request.description(), request.color(), request.planId());
    }

    public ScenarioOperationResult add(final AddScenarioIssueRequest request) throws Exception
    {
        // The base class makes the new item key and passes ScenarioType.ADDED; the issue type goes
        // in as the enum's name. ScenarioIssuePersistence.fromJson sets the id from the row when
        // the issue is read back.
        return addItem(request.scenario(), (key, type) -> DefaultScenarioIssue.create(0, key, type.name(), request.description()));
    }

    public ScenarioOperationResult update(final BatchScenarioIssueUpdateRequest request) throws Exception
    {
        // Keys from all updates are gathered in request order with duplicates kept, so a key named
        // by two updates appears twice in the result.
        final List<String> keys = new ArrayList<>();
        for (final ScenarioIssueUpdateRequest update : request.updates())
        {
            // Each update runs updateItems and so its own transaction; if a later update fails,
            // earlier ones stay stored. Every key of one update gets that update's description,
            // merged over any stored change.
            updateItems(request.scenario(), update.itemKeys(),
                    (key, type) -> DefaultScenarioIssue.create(0, key, type.name(), update.description()));
            keys.addAll(update.itemKeys());
        }
        return new ScenarioOperationResult(keys);
    }

    public ScenarioOperationResult delete(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        // The empty description gives the deletion record no changed fields, and a deletion
        // replaces the stored change, so earlier field changes are dropped. Keys the scenario
        // added are removed outright instead.
        return deleteItems(request.scenario(), request.itemKeys(),
                (key, type) -> DefaultScenarioIssue.create(0, key, type.name(), new DefaultScenarioIssueDescription()));
    }
}
