/*
 * Exercises scenario services and persistence together on one shared host. Every test creates its
 * own plan and scenario through the helpers at the bottom, so tests do not see each other's items.
 * The tests check how successive team changes merge into the stored record, how deleting an added
 * item differs from deleting an existing one, how an issue's labels, distribution, deletions and
 * typed custom field values survive a store-and-read round trip, that deleting a plan takes its
 * scenarios, teams and plan versions with it, and that incomplete requests are refused without
 * storing anything.
 */
package com.atlassian.rm.jpo.core.scenario;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.issue.EstimateDistribution;
import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.basics.scenario.ScenarioType;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequestBuilder;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultBatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.AddScenarioIssueRequest;
import com.atlassian.rm.jpo.core.scenario.issue.customfield.data.ScenarioIssueCustomField;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssueDescription;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssueDescription;
import com.atlassian.rm.jpo.core.scenario.issue.labels.data.ScenarioIssueLabel;
import com.atlassian.rm.jpo.core.scenario.resource.ScenarioResourceService;
import com.atlassian.rm.jpo.core.scenario.resource.data.DefaultScenarioResourceDescription;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceAddRequest;
import com.atlassian.rm.jpo.core.scenario.sql.QueryDslDeepScenarioPersistence;
import com.atlassian.rm.jpo.core.scenario.team.ScenarioTeamPersistence;
import com.atlassian.rm.jpo.core.scenario.team.ScenarioTeamService;
import com.atlassian.rm.jpo.core.scenario.team.data.BatchScenarioTeamUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.team.data.DefaultScenarioTeamBuilder;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeam;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamUpdateRequest;
import com.atlassian.rm.jpo.core.version.VersionService;
import com.querydsl.core.QueryException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import jirahost.JiraHost;
import jirahost.TestHosts;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createChanged;
import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createDeleted;
import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createUnchanged;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The context is cached next to the host so the static helpers can look up beans without passing
 * it around.
 */
class ScenarioServicesTest
{
    private static JiraHost host;
    private static ApplicationContext c;

    @BeforeAll
    static void start() throws Exception
    {
        host = TestHosts.start(null);
        c = host.context();
    }

    @AfterAll
    static void stop()
    {
        host.close();
    }

    @Test
    void aChangeIsLaidOverTheStoredOneAndADeletionRemovesAnAddedItemOrReplacesTheChange() throws Exception
    {
        final Scenario s = scenario(plan());
        final ScenarioTeamService teams = c.getBean(ScenarioTeamService.class);
        // The team is created with a title and a velocity. getSingleItemKey gives the key the
        // service generated for it.
        final String added = teams.addTeam(new DefaultScenarioAddRequest<>(s, DefaultScenarioTeamBuilder.builder(null, null)
                .setTitle(createChanged("A")).setVelocity(createChanged(20.0)).build())).getSingleItemKey().orElseThrow();
        // Both keys get the same two updates. The generated key belongs to a team added in this
        // scenario, while "7" was never added here, so its changes are stored as an UPDATED
        // record.
        for (final String key : List.of(added, "7"))
        {
            update(teams, s, key, DefaultScenarioTeamBuilder.builder(null, null).setTitle(createChanged("B")).build());
            // The second update sets only weekly hours and deletes the avatar. The title "B" from
            // the first update must survive, which shows that changes are laid over the stored
            // record and do not replace it.
            update(teams, s, key, DefaultScenarioTeamBuilder.builder(null, null).setWeeklyHours(createChanged(35.0))
                    .setAvatar(createDeleted()).build());
        }

        final List<ScenarioTeam> stored = c.getBean(ScenarioTeamPersistence.class).getAll(s.getScenarioId());
        // The list order is asserted as well: the added team comes first, then the "7" record.
        assertEquals(List.of(ScenarioType.ADDED, ScenarioType.UPDATED), stored.stream().map(ScenarioTeam::getScenarioType).toList());
        assertEquals(List.of("B", "B"), stored.stream().map(t -> t.getTitle().getValue().orElseThrow()).toList());
        assertEquals(List.of(35.0, 35.0), stored.stream().map(t -> t.getWeeklyHours().getValue().orElseThrow()).toList());
        assertTrue(stored.stream().allMatch(t -> t.getAvatar().isDeleted()));
        // The velocity of 20 given when the team was added is kept through both updates. The "7"
        // record never had a velocity change, so its velocity is still unchanged.
        assertEquals(Optional.of(20.0), stored.get(0).getVelocity().getValue());
        assertTrue(stored.get(1).getVelocity().isUnchanged());

        // Deleting both keys removes the added team entirely. For "7", its changes are swapped for
        // a DELETED record whose title is back to unchanged, so exactly one record remains.
        teams.deleteTeam(new DefaultBatchScenarioItemDeleteRequest(s, List.of(added, "7")));
        assertEquals(List.of("7 DELETED true"), c.getBean(ScenarioTeamPersistence.class).getAll(s.getScenarioId()).stream()
                .map(t -> t.getItemKey() + " " + t.getScenarioType() + " " + t.getTitle().isUnchanged()).toList());
    }

    @Test
    void anIssueKeepsItsLabelsDistributionAndCustomFieldValuesByKind() throws Exception
    {
        final Scenario s = scenario(plan());
        // Together these cover a changed list, a changed distribution and a deleted date.
        final DefaultScenarioIssueDescription description = new DefaultScenarioIssueDescription()
                .setLabels(createChanged(List.of(new ScenarioIssueLabel("a"))))
                .setSkillDistribution(createChanged(new EstimateDistribution(Map.of("dev", 0.75))))
                .setDueDate(createDeleted());
        // ScenarioIssueCustomField holds one value per kind by constructor position. Fields 1 to 4
        // each fill one slot (string, long, double, multi-string), which the reads below match one
        // to one.
        description.getCustomFields().put(1L, createChanged(new ScenarioIssueCustomField(createChanged("x"), null, null, null, null)));
        description.getCustomFields().put(2L, createChanged(new ScenarioIssueCustomField(null, null, createChanged(5L), null, null)));
        description.getCustomFields().put(3L, createChanged(new ScenarioIssueCustomField(null, null, null, createChanged(2.5), null)));
        description.getCustomFields().put(4L, createChanged(new ScenarioIssueCustomField(null, null, null, null, createChanged(List.of("m")))));
        // A field deleted as a whole, as opposed to a field whose value was changed.
        description.getCustomFields().put(5L, createDeleted());
        c.getBean(ScenarioService.class).add(new AddScenarioIssueRequest(s, description));

        // The scenario was created in this test and holds only this issue, so index 0 is the issue
        // that was just added.
        final ScenarioIssueDescription stored = read(s).getIssues().get(0).getDescription();
        assertEquals(List.of("a"), stored.getLabels().getValue().orElseThrow().stream().map(ScenarioIssueLabel::getLabelName).toList());
        assertEquals(Map.of("dev", 0.75), stored.getSkillDistribution().getValue().orElseThrow().getSkillWeights());
        assertTrue(stored.getDueDate().isDeleted());
        final Map<Long, ScenarioField<ScenarioIssueCustomField>> fields = stored.getCustomFields();
        assertEquals(Optional.of("x"), fields.get(1L).getValue().orElseThrow().getStringValue().getValue());
        assertEquals(Optional.of(5L), fields.get(2L).getValue().orElseThrow().getLongValue().getValue());
        assertEquals(Optional.of(2.5), fields.get(3L).getValue().orElseThrow().getDoubleValue().getValue());
        assertEquals(Optional.of(List.of("m")), fields.get(4L).getValue().orElseThrow().getMultiStringValue().getValue());
        assertTrue(fields.get(5L).isDeleted());
    }

    @Test
    void scenariosGoWithTheirPlan() throws Exception
    {
        final long planId = plan();
        final Scenario s = scenario(planId);
        c.getBean(ScenarioTeamService.class).addTeam(new DefaultScenarioAddRequest<>(s, DefaultScenarioTeamBuilder.builder(null, null)
                .setTitle(createChanged("A")).build()));
        // A plan version is added so the cascade check below also covers versions, not only
        // scenario items.
        c.getBean(VersionService.class).addPlanVersion(planId, 10, Optional.empty());
        final QueryDslDeepScenarioPersistence scenarios = c.getBean(QueryDslDeepScenarioPersistence.class);
        assertEquals(1, scenarios.getAllForPlan(planId).size());

        c.getBean(PlanService.class).deletePlan(planId);
        // getAllForPlan returns a set, hence the comparison with Set.of(). Teams and plan versions
        // must be gone too, so deleting a plan reaches every table checked here.
        assertEquals(Set.of(), scenarios.getAllForPlan(planId));
        assertEquals(List.of(), c.getBean(ScenarioTeamPersistence.class).getAll(s.getScenarioId()));
        assertEquals(List.of(), c.getBean(VersionService.class).getPlanVersions(planId));
    }

    @Test
    void requestsMissingWhatTheItemNeedsAreRefusedAndStoreNothing() throws Exception
    {
        // A request without its title is refused by validation when it is built, before any
        // service runs.
        assertThrows(DataValidationException.class, () -> CreateScenarioRequest.create(plan(), null, null, null));
        // For plan -1 the refusal comes as a QueryException from the query layer, not from
        // validation: the create request is well formed but the store rejects it.
        assertThrows(QueryException.class, () -> scenario(-1));

        final Scenario s = scenario(plan());
        final ScenarioResourceService resources = c.getBean(ScenarioResourceService.class);
        // Only the first value, 8.0 hours, is changed; the other three are unchanged.
        final DefaultScenarioResourceDescription hours =
                new DefaultScenarioResourceDescription(createChanged(8.0), createUnchanged(), createUnchanged(), createUnchanged());
        // Each of the two requests leaves out one of the values the other supplies, and each is
        // refused. The final check confirms that neither attempt left a resource behind.
        assertThrows(DataValidationException.class,
                () -> resources.addResource(new ScenarioResourceAddRequest(s, null, hours, Optional.of("12"), Optional.empty())));
        assertThrows(DataValidationException.class,
                () -> resources.addResource(new ScenarioResourceAddRequest(s, "7", hours, Optional.empty(), Optional.empty())));
        assertTrue(read(s).getResources().isEmpty());
    }

    private static long plan() throws Exception
    {
        // Every caller gets a new plan, which keeps the tests apart on the shared host.
        return c.getBean(PlanService.class).createPlan(CreatePlanRequestBuilder.builder().setTitle("Plan").build());
    }

    private static Scenario scenario(final long planId) throws Exception
    {
        // Creates a scenario on the given plan with a fixed title and colour. An unknown plan id
        // makes this throw, as the refusal test relies on.
        return c.getBean(ScenarioService.class).createScenario(CreateScenarioRequest.create(planId, "What if", null, "#fff"));
    }

    private static void update(final ScenarioTeamService teams, final Scenario s, final String key, final ScenarioTeam change)
            throws Exception
    {
        // Wraps one change for one key into the batch request the service takes.
        teams.updateTeam(new BatchScenarioTeamUpdateRequest(s, List.of(new ScenarioTeamUpdateRequest(List.of(key), change))));
    }

    private static DeepScenario read(final Scenario s) throws Exception
    {
        // Reads the whole scenario back from persistence, so the asserts see what was stored and
        // not the request objects.
        return c.getBean(QueryDslDeepScenarioPersistence.class).get(s.getPlanId(), s.getScenarioId()).orElseThrow();
    }
}
