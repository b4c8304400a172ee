/*
 * Reads scenario rows for subclasses over a ConnectionAdapter the caller passes in, and opens no
 * connection itself. The description lookups share one private read that selects all five columns
 * under a predicate, ordered by id. getScenario instead runs an id-only query scoped to a plan.
 */
package com.atlassian.rm.jpo.core.scenario.sql;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.basics.scenario.ScenarioDescription;
import com.atlassian.rm.jpo.core.scenario.data.DefaultScenarioDescription;
import com.atlassian.rm.jpo.core.scenario.schema.QScenario;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.Predicate;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Reads the scenarios of plans; deleting a plan deletes its scenarios with it.
 */
public abstract class QueryDslScenarioPersistence
{
    private final QScenarioFactory scenarios;

    /**
     * The database provider and the delete persistence are what the subclasses are given; nothing here needs them.
     */
    protected QueryDslScenarioPersistence(final DatabaseProvider databaseProvider, final QScenarioFactory scenarios,
                                          final ScenarioDeletePersistence deletePersistence)
    {
        this.scenarios = scenarios;
    }

    protected Optional<Scenario> getScenario(final ConnectionAdapter connection, final long planId, final long scenarioId)
    {
        final QScenario scenario = scenarios.table();
        // Both conditions must hold. A scenario id that belongs to another plan yields null here,
        // so the caller gets empty rather than another plan's scenario.
        final Long id = connection.query().select(scenario.id()).from(scenario)
                .where(scenario.id().eq(scenarioId), scenario.planId().eq(planId)).fetchOne();
        // Only id and planId are set. For example, scenario 7 in plan 3 gives (7, null, null,
        // null, 3), with null title, description and color.
        return id == null ? Optional.empty() : Optional.of(new DefaultScenarioDescription(id, null, null, null, planId));
    }

    protected Optional<ScenarioDescription> getScenarioDescription(final ConnectionAdapter connection, final Scenario scenario)
    {
        // Filters by scenario id only, not by plan. If more than one row matches, findFirst takes
        // the lowest id, because read orders ascending.
        return read(connection, scenarios.table().id().eq(scenario.getScenarioId())).stream().findFirst();
    }

    protected Set<ScenarioDescription> getAllScenariosForPlan(final ConnectionAdapter connection, final long planId)
    {
        // LinkedHashSet keeps read's ascending id order while dropping any description equal to an
        // earlier one.
        return new LinkedHashSet<>(read(connection, scenarios.table().planId().eq(planId)));
    }

    private List<ScenarioDescription> read(final ConnectionAdapter connection, final Predicate where)
    {
        final QScenario s = scenarios.table();
        final List<Tuple> rows = connection.query().select(s.id(), s.planId(), s.title(), s.description(), s.color())
                .from(s).where(where).orderBy(s.id().asc()).fetch();
        // The type witness makes toList return List<ScenarioDescription> rather than a list of the
        // concrete class. The returned list cannot be modified.
        return rows.stream().<ScenarioDescription>map(row -> new DefaultScenarioDescription(row.get(s.id()),
                row.get(s.title()), row.get(s.description()), row.get(s.color()), row.get(s.planId()))).toList();
    }
}
