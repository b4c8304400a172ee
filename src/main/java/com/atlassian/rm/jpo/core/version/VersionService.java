/*
 * Handles scenario changes to versions through the shared scenario item service over
 * ScenarioVersionPersistence. Separately, it reads and writes plan-to-version links in the
 * JPO_PLAN_VERSION table through the database provider. Add, update and delete pass the base
 * methods a factory that maps an item key and scenario type to a DefaultScenarioVersion, and only
 * add supplies a project id. The plan version methods use QueryDSL on the PLAN_VERSION path and do
 * not call the scenario persistence.
 */
package com.atlassian.rm.jpo.core.version;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.version.ScenarioVersionPersistence;
import com.atlassian.rm.jpo.core.scenario.version.data.DefaultScenarioVersion;
import com.atlassian.rm.jpo.core.scenario.version.data.DefaultScenarioVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersionAddRequest;
import com.atlassian.rm.jpo.core.version.data.BatchVersionUpdateDescription;
import com.atlassian.rm.jpo.core.version.data.BatchVersionUpdateRequest;
import com.atlassian.rm.jpo.core.version.data.PlanVersion;
import com.querydsl.core.Tuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.version.schema.QPlanVersion.PLAN_VERSION;

/**
 * The Jira versions of plans, and the versions scenarios add, change and delete.
 */
@Component("com.atlassian.rm.jpo.core.version.VersionService")
public class VersionService extends ScenarioItemService<ScenarioVersion>
{
    /**
     * Used only by the plan version methods; scenario operations go through the persistence given
     * to the superclass.
     */
    private final DatabaseProvider databaseProvider;

    @Autowired
    public VersionService(final ScenarioVersionPersistence persistence, final DatabaseProvider databaseProvider)
    {
        super(persistence);
        this.databaseProvider = databaseProvider;
    }

    public ScenarioOperationResult add(final ScenarioVersionAddRequest request) throws Exception
    {
        // projectId is a primitive long, so the Optional is always present when a version is
        // added.
        return addItem(request.scenario(),
                (key, type) -> new DefaultScenarioVersion(key, type, Optional.of(request.projectId()), request.description()));
    }

    public ScenarioOperationResult update(final BatchVersionUpdateRequest request) throws Exception
    {
        // Collects every key from every update group in order, so a key listed in two groups
        // appears twice.
        final List<String> keys = new ArrayList<>();
        for (final BatchVersionUpdateDescription update : request.updates())
        {
            // Each group is applied with its own description and an empty project id. The result
            // of each call is dropped, and the returned result is built from the collected keys.
            // For example, with groups [A, B] and [C], updateItems runs twice and the new result
            // is given A, B, C.
            updateItems(request.scenario(), update.itemKeys(),
                    (key, type) -> new DefaultScenarioVersion(key, type, Optional.empty(), update.description()));
            keys.addAll(update.itemKeys());
        }
        return new ScenarioOperationResult(keys);
    }

    public ScenarioOperationResult delete(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        // The description comes from an empty builder, so every field is unchanged and no project
        // id is set.
        return deleteItems(request.scenario(), request.itemKeys(), (key, type) -> new DefaultScenarioVersion(key, type,
                Optional.empty(), DefaultScenarioVersionDescriptionBuilder.builder().build()));
    }

    public void addPlanVersion(final long planId, final long versionId, final Optional<Long> xProjectVersionId) throws Exception
    {
        // An empty cross-project id is written as NULL, and the ID column is not set by this
        // insert.
        databaseProvider.run(connection -> connection.query().insert(PLAN_VERSION)
                .set(PLAN_VERSION.planId(), planId)
                .set(PLAN_VERSION.versionId(), versionId)
                .set(PLAN_VERSION.xProjectVersionId(), xProjectVersionId.orElse(null))
                .execute());
    }

    public List<PlanVersion> getPlanVersions(final long planId) throws Exception
    {
        // Only the version and cross-project columns are selected; the plan id in each PlanVersion
        // is the argument, not a value read from the row.
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(PLAN_VERSION.versionId(), PLAN_VERSION.xProjectVersionId()).from(PLAN_VERSION)
                .where(PLAN_VERSION.planId().eq(planId)).orderBy(PLAN_VERSION.id().asc()).fetch());
        // A NULL X_PROJECT_VERSION_ID becomes Optional.empty, matching how addPlanVersion stores
        // an absent id; Stream.toList returns an unmodifiable list.
        return rows.stream().map(row -> new PlanVersion(planId, row.get(PLAN_VERSION.versionId()),
                Optional.ofNullable(row.get(PLAN_VERSION.xProjectVersionId())))).toList();
    }
}
