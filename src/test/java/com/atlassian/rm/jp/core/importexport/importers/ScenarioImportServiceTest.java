/*
 * Checks the scenario import end to end on a started test Jira host. A source scenario is filled
 * through the scenario services and read back whole with QueryDslDeepScenarioPersistence. It is
 * then turned into export data, sent through JSON and back via GsonScenarioExportData, and
 * imported into a second plan with plan, team, resource and cross-project version id maps. Both
 * sides are compared through summary(), which flattens a DeepScenario into sorted text lines and
 * writes keys the scenario made as the name of their item, so a scenario and its import read the
 * same apart from mapped ids. A second test imports scenarios that cannot be taken over and checks
 * that each failure is audited and skipped.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.api.AuditService;
import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.common.basics.gson.GsonJsonTransformer;
import com.atlassian.rm.jp.core.importexport.data.ScenarioExportData;
import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonDescriptionBuilder;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridgeProxy;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.core.plan.CreatePlanRequestBuilder;
import com.atlassian.rm.jpo.core.plan.PlanService;
import com.atlassian.rm.jpo.core.scenario.CreateScenarioRequest;
import com.atlassian.rm.jpo.core.scenario.ScenarioService;
import com.atlassian.rm.jpo.core.scenario.ability.ScenarioAbilityService;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbilityAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntity;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntityUtil;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultBatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultBatchScenarioUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.DefaultDeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.DefaultScenarioDescription;
import com.atlassian.rm.jpo.core.scenario.issue.AddScenarioIssueRequest;
import com.atlassian.rm.jpo.core.scenario.issue.BatchScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.ScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.data.DefaultScenarioIssueDescription;
import com.atlassian.rm.jpo.core.scenario.issuelink.ScenarioIssueLinkService;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLinkAddRequest;
import com.atlassian.rm.jpo.core.scenario.person.ScenarioPersonService;
import com.atlassian.rm.jpo.core.scenario.person.data.DefaultScenarioPersonDescription;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.ScenarioPlannedCapacityService;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.DefaultScenarioPlannedCapacityDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacityUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.resource.ScenarioResourceService;
import com.atlassian.rm.jpo.core.scenario.resource.data.DefaultScenarioResourceDescription;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceAddRequest;
import com.atlassian.rm.jpo.core.scenario.skill.ScenarioSkillService;
import com.atlassian.rm.jpo.core.scenario.skill.data.DefaultScenarioSkillDescription;
import com.atlassian.rm.jpo.core.scenario.sql.QueryDslDeepScenarioPersistence;
import com.atlassian.rm.jpo.core.scenario.stage.ScenarioStageService;
import com.atlassian.rm.jpo.core.scenario.stage.data.DefaultScenarioStageDescription;
import com.atlassian.rm.jpo.core.scenario.team.ScenarioTeamService;
import com.atlassian.rm.jpo.core.scenario.team.data.BatchScenarioTeamUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.team.data.DefaultScenarioTeamBuilder;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.theme.ScenarioThemeService;
import com.atlassian.rm.jpo.core.scenario.theme.data.DefaultScenarioThemeDescription;
import com.atlassian.rm.jpo.core.scenario.version.data.DefaultScenarioVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersionAddRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.ScenarioXProjectVersionService;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.BatchXProjectVersionDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.BatchXProjectVersionUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedXProjectVersionAddRequest;
import com.atlassian.rm.jpo.core.version.VersionService;
import com.atlassian.rm.jpo.core.version.data.BatchVersionUpdateDescription;
import com.atlassian.rm.jpo.core.version.data.BatchVersionUpdateRequest;
import com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario.GsonScenarioExportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jirahost.JiraHost;
import jirahost.TestHosts;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createChanged;
import static com.atlassian.rm.jpo.core.scenario.data.ScenarioField.createUnchanged;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A scenario is filled through the services with one item of each kind added, one real item of each kind
 * updated and one deleted, read back whole, exported and imported into another plan.
 */
class ScenarioImportServiceTest
{
    /**
     * Expected summary of the scenario fill() makes. Each line is kind, scenario type, key, then
     * values. A key the scenario made shows as "+", and a reference to one as "+" and its item's
     * name. An empty Optional shows as "-", and plain values such as a deleted capacity's fields
     * appear as written, so null prints "null". For example addResource with the new team, 40
     * hours and the new person reads "resource ADDED + 40.0 +new team +new person". The order here
     * does not matter, as sorted() sorts before comparing.
     */
    private static final List<String> FILLED = List.of(
            "ability ADDED + +new skill +new person", "ability DELETED 51 - -",
            "capacity ADDED + +new team 5 30.0", "capacity DELETED 62 null null null", "capacity UPDATED 61 7 6 10.0",
            "issue ADDED + new issue", "issue ADDED + other issue", "issue DELETED 10002 -", "issue UPDATED 10001 changed issue",
            "link ADDED + +new issue +other issue blocks",
            "person ADDED + new person",
            "resource ADDED + 40.0 +new team +new person", "resource DELETED 22 - - -", "resource UPDATED 21 20.0 - -",
            "skill ADDED + new skill", "skill DELETED 36 -", "skill UPDATED 35 changed skill",
            "stage ADDED + new stage", "stage DELETED 34 -", "stage UPDATED 33 changed stage",
            "team ADDED + new team", "team DELETED 8 -", "team UPDATED 7 changed team",
            "theme ADDED + new theme", "theme DELETED 32 -", "theme UPDATED 31 changed theme",
            "version ADDED + new version 10000 +new release", "version DELETED 302 - - -", "version UPDATED 301 changed version - 41",
            "xpv ADDED + new release", "xpv DELETED 42 -", "xpv UPDATED 41 changed release");

    /**
     * What the importer makes of the filled scenario: the mapped ids of real teams, resources and
     * cross-project versions. The ability's skill and person keys and the planned capacity's team key
     * are taken over unmapped, so they name no item of the new scenario.
     */
    private static final Map<String, String> IMPORTED = Map.of(
            "ability ADDED + +new skill +new person", "ability ADDED + ? ?",
            "capacity ADDED + +new team 5 30.0", "capacity ADDED + ? 5 30.0",
            "resource DELETED 22 - - -", "resource DELETED 122 - - -",
            "resource UPDATED 21 20.0 - -", "resource UPDATED 121 20.0 - -",
            "team DELETED 8 -", "team DELETED 18 -",
            "team UPDATED 7 changed team", "team UPDATED 17 changed team",
            "version UPDATED 301 changed version - 41", "version UPDATED 301 changed version - 141",
            "xpv DELETED 42 -", "xpv DELETED 142 -",
            "xpv UPDATED 41 changed release", "xpv UPDATED 141 changed release");

    /**
     * Round trip of a filled scenario: the source read back must match FILLED plus the Jira
     * person's lines, and the imported copy must match FILLED rewritten by IMPORTED, with no audit
     * event raised.
     */
    @Test
    void aScenarioWithItemsOfEveryKindIsExportedAndImportedIntoTheMappedPlan() throws Exception
    {
        // The host's Jira knows one user, ann-key, whom the person created below is tied to;
        // try-with-resources closes the host after the test.
        try (JiraHost host = TestHosts.start("{\"users\": [{\"key\": \"ann-key\", \"name\": \"ann\", \"displayName\": \"Ann\"}]}"))
        {
            final ApplicationContext c = host.context();
            // Two fresh plans: the scenario is made in the first, and the plan map given to the
            // import sends it to the second.
            final long sourcePlan = plan(c);
            final long targetPlan = plan(c);
            final Scenario source = c.getBean(ScenarioService.class)
                    .createScenario(CreateScenarioRequest.create(sourcePlan, "What if", "d", "#fff"));
            fill(c, source);
            // a real person with a Jira user: read with the scenario, found again by that user on import; also added
            // to real team 9, which the scenario does not change and the import maps to 19
            final long ann = c.getBean(PersonServiceBridgeProxy.class).get().createPerson(new PersonDescriptionBuilder()
                    .setTitle(Optional.empty()).setAvatarUrl(Optional.empty()).setJiraUserId(Optional.of("ann-key")).build());
            // Team 7 is the real team whose title fill() changes; the import maps it to 17, so
            // this resource reads with team 17 afterwards.
            c.getBean(ScenarioResourceService.class).addResource(new ScenarioResourceAddRequest(source, "7", hours(10.0),
                    Optional.of(String.valueOf(ann)), Optional.empty()));
            c.getBean(ScenarioResourceService.class).addResource(new ScenarioResourceAddRequest(source, "9", hours(5.0),
                    Optional.of(String.valueOf(ann)), Optional.empty()));
            final QueryDslDeepScenarioPersistence scenarios = c.getBean(QueryDslDeepScenarioPersistence.class);
            // Expected extra lines for the Jira person: it reads with type null, its real id as
            // key and an empty title, and its two resources keep the real team ids 7 and 9 before
            // import.
            final List<String> jiraPerson = List.of("person null " + ann + " ", "resource ADDED + 10.0 7 " + ann,
                    "resource ADDED + 5.0 9 " + ann);
            // The stored source scenario must hold every added, updated and deleted item; both
            // sides are sorted, so the services' list order does not matter.
            assertEquals(sorted(FILLED, jiraPerson), summary(scenarios.get(sourcePlan, source.getScenarioId()).orElseThrow()));

            // getAllForPlan returns every scenario of the source plan, here just the one made
            // above, as the single plan set of the export.
            final ScenarioExportData exported = new ScenarioExportData(List.of(scenarios.getAllForPlan(sourcePlan)));
            final GsonJsonTransformer gson = new GsonJsonTransformer();
            // Serialising to JSON and parsing it back means the import sees only what an export
            // file carries, not the objects read above.
            final ScenarioExportData read = gson.fromJson(gson.toJson(new GsonScenarioExportData(exported)), GsonScenarioExportData.class)
                    .toScenarioExportData(c.getBean(CustomFieldValueTransformer.class));
            // After the data come the plan map, then team ids (7, 8 and 9 to 17, 18 and 19),
            // resource ids (21 and 22 to 121 and 122) and cross-project version ids (41 and 42 to
            // 141 and 142); IMPORTED holds the lines these maps change.
            c.getBean(ScenarioImportService.class).importData(read, Map.of(sourcePlan, targetPlan), Map.of(7L, 17L, 8L, 18L, 9L, 19L),
                    Map.of(21L, 121L, 22L, 122L), Map.of(41L, 141L, 42L, 142L));

            final Set<DeepScenario> imported = scenarios.getAllForPlan(targetPlan);
            // Exactly one scenario lands in the target plan, with the source's title, description
            // and colour.
            assertEquals(1, imported.size());
            final DeepScenario scenario = imported.iterator().next();
            assertEquals(List.of("What if", "d", "#fff"), List.of(scenario.getTitle(), scenario.getDescription(), scenario.getColor()));
            // Each FILLED line is replaced by its IMPORTED form where one exists, e.g. "team
            // UPDATED 7 changed team" becomes "team UPDATED 17 changed team"; the Jira person
            // keeps its id, and its resources move from teams 7 and 9 to 17 and 19.
            assertEquals(sorted(FILLED.stream().map(l -> IMPORTED.getOrDefault(l, l)).toList(),
                    List.of("person null " + ann + " ", "resource ADDED + 10.0 17 " + ann, "resource ADDED + 5.0 19 " + ann)),
                    summary(scenario));
            // An empty audit log shows that nothing in the scenario was skipped.
            assertEquals(List.of(), c.getBean(AuditService.class).getEvents());
        }
    }

    /**
     * Three scenarios go in: the real one, whose resource names a team missing from the empty team
     * map; an empty one with no title in the mapped plan; and one in plan 999, which the plan map
     * lacks. Only the real scenario arrives, without its resource, and each rejected part leaves
     * one audit event.
     */
    @Test
    void scenariosAndItemsThatCannotBeImportedAreAuditedAndSkipped() throws Exception
    {
        // A host started with no Jira data given.
        try (JiraHost host = TestHosts.start(null))
        {
            final ApplicationContext c = host.context();
            final long sourcePlan = plan(c);
            final long targetPlan = plan(c);
            final Scenario source = c.getBean(ScenarioService.class)
                    .createScenario(CreateScenarioRequest.create(sourcePlan, "What if", null, null));
            final String person = c.getBean(ScenarioPersonService.class).addPerson(new DefaultScenarioAddRequest<>(source,
                    new DefaultScenarioPersonDescription(createChanged("p")))).getSingleItemKey().orElseThrow();
            // Team 99 has no entry in the empty team map used below, so this resource is the one
            // part of the scenario the import audits and drops.
            final String resource = c.getBean(ScenarioResourceService.class).addResource(new ScenarioResourceAddRequest(source, "99",
                    hours(8.0), Optional.of(person), Optional.empty())).getSingleItemKey().orElseThrow();
            // An update of real team 7, which the team map also lacks; the expected summary holds
            // no team line and the audit holds no event for it.
            c.getBean(ScenarioTeamService.class).updateTeam(new BatchScenarioTeamUpdateRequest(source, List.of(
                    new ScenarioTeamUpdateRequest(List.of("7"), DefaultScenarioTeamBuilder.builder(null, null).build()))));
            final QueryDslDeepScenarioPersistence scenarios = c.getBean(QueryDslDeepScenarioPersistence.class);

            final DeepScenario withResource = scenarios.get(sourcePlan, source.getScenarioId()).orElseThrow();
            // The export holds two plan sets: the source plan with the real scenario and an empty
            // scenario 50 whose title is null, and plan 999 with empty scenario 60.
            c.getBean(ScenarioImportService.class).importData(new ScenarioExportData(List.of(
                            Set.of(withResource, empty(50, null, sourcePlan)), Set.of(empty(60, "x", 999)))),
                    Map.of(sourcePlan, targetPlan), Map.of(), Map.of(), Map.of());

            final Set<DeepScenario> imported = scenarios.getAllForPlan(targetPlan);
            assertEquals(1, imported.size());
            // Only the person added in the scenario survives.
            assertEquals(List.of("person ADDED + p"), summary(imported.iterator().next()));
            // Each event is reduced to its summary key and attribute values. The dropped resource
            // is identified by its key, scenario 50 by its id and plan, and scenario 60 by its id
            // and the unmapped plan 999. A set is used, so event order does not matter.
            assertEquals(Set.of(
                    "rm.jpo.audit.event.import.error.scenario.resource.title [" + resource + "]",
                    "rm.jpo.audit.event.import.error.scenario.title [50, " + sourcePlan + "]",
                    "rm.jpo.audit.event.import.error.scenario.plan.not.found.title [60, 999]"),
                    c.getBean(AuditService.class).getEvents().stream().map(e -> e.summaryI18nKey() + " "
                            + e.attributes().stream().map(AuditAttribute::value).toList()).collect(Collectors.toSet()));
        }
    }

    /**
     * Joins the two lists and sorts them in natural string order, the same order summary()
     * returns, so assertEquals compares line by line.
     */
    private static List<String> sorted(final List<String> lines, final List<String> more)
    {
        return Stream.concat(lines.stream(), more.stream()).sorted().toList();
    }

    /**
     * Creates a plan titled "Plan" and returns its id; every call makes a separate plan.
     */
    private static long plan(final ApplicationContext c) throws Exception
    {
        return c.getBean(PlanService.class).createPlan(CreatePlanRequestBuilder.builder().setTitle("Plan").build());
    }

    /**
     * A DeepScenario with the given id, title and plan, null description and colour, and an empty
     * list for every item kind, used in the skip test as scenarios with nothing to import.
     */
    private static DeepScenario empty(final long scenarioId, final String title, final long planId) throws Exception
    {
        return DefaultDeepScenario.create(new DefaultScenarioDescription(scenarioId, title, null, null, planId), List.of(), List.of(),
                List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), List.of());
    }
    /**
     * Makes in the scenario one added item of each kind, plus an update of one real item and the
     * deletion of another, using real ids such as 10001, 7 or 21 that the scenario changes in
     * place. Keys returned by the adds are passed on: the new team and person to the resource, the
     * new skill and person to the ability, both new issues to the link, the new team to the
     * planned capacity and the new cross-project version to the version. Each such add must run
     * before the request that uses its key.
     */
    private static void fill(final ApplicationContext c, final Scenario s) throws Exception
    {
        final ScenarioService issues = c.getBean(ScenarioService.class);
        // key() fails the test if the add returned no single item key, since later requests need
        // it.
        final String issue = key(issues.add(new AddScenarioIssueRequest(s, new DefaultScenarioIssueDescription()
                .setSummary(createChanged("new issue")))).getSingleItemKey());
        final String other = key(issues.add(new AddScenarioIssueRequest(s, new DefaultScenarioIssueDescription()
                .setSummary(createChanged("other issue")))).getSingleItemKey());
        issues.update(new BatchScenarioIssueUpdateRequest(s, List.of(new ScenarioIssueUpdateRequest(List.of("10001"),
                new DefaultScenarioIssueDescription().setSummary(createChanged("changed issue"))))));
        // The delete records real issue 10002 as deleted; it shows as "issue DELETED 10002 -" with
        // no summary.
        issues.delete(del(s, "10002"));

        final ScenarioTeamService teams = c.getBean(ScenarioTeamService.class);
        final String team = key(teams.addTeam(new DefaultScenarioAddRequest<>(s,
                DefaultScenarioTeamBuilder.builder(null, null).setTitle(createChanged("new team")).build())).getSingleItemKey());
        teams.updateTeam(new BatchScenarioTeamUpdateRequest(s, List.of(new ScenarioTeamUpdateRequest(List.of("7"),
                DefaultScenarioTeamBuilder.builder(null, null).setTitle(createChanged("changed team")).build()))));
        teams.deleteTeam(del(s, "8"));

        final String person = key(c.getBean(ScenarioPersonService.class).addPerson(new DefaultScenarioAddRequest<>(s,
                new DefaultScenarioPersonDescription(createChanged("new person")))).getSingleItemKey());

        final ScenarioResourceService resources = c.getBean(ScenarioResourceService.class);
        resources.addResource(new ScenarioResourceAddRequest(s, team, hours(40.0), Optional.of(person), Optional.empty()));
        // hours() changes only weekly hours and leaves the other three fields unchanged, which is
        // why the summary reads "resource UPDATED 21 20.0 - -" with no team or person.
        resources.updateResource(new DefaultBatchScenarioUpdateRequest<>(s, hours(20.0), List.of("21")));
        resources.deleteResource(del(s, "22"));

        final ScenarioXProjectVersionService xpvs = c.getBean(ScenarioXProjectVersionService.class);
        // The cross-project item key of the new release is kept for the version added below.
        final String xpv = xpvs.add(new CombinedXProjectVersionAddRequest(s, CombinedScenarioXProjectVersionDescriptionBuilder.builder()
                .setName(createChanged("new release")).build(), List.of(), Set.of())).getCrossProjectItemKey();
        xpvs.update(new BatchXProjectVersionUpdateRequest(s, List.of("41"), CombinedScenarioXProjectVersionDescriptionBuilder.builder()
                .setName(createChanged("changed release")).build(), List.of()));
        xpvs.delete(new BatchXProjectVersionDeleteRequest(s, List.of("42"), List.of()));

        final VersionService versions = c.getBean(VersionService.class);
        // The version in project 10000 points at the new release by its scenario key, so it reads
        // "+new release".
        versions.add(new ScenarioVersionAddRequest(s, 10000L, DefaultScenarioVersionDescriptionBuilder.builder()
                .setTitle(createChanged("new version")).setXProjectVersion(createChanged(xpv)).build()));
        // Version 301 points at real cross-project version 41, which the import maps to 141.
        versions.update(new BatchVersionUpdateRequest(s, List.of(new BatchVersionUpdateDescription(DefaultScenarioVersionDescriptionBuilder
                .builder().setTitle(createChanged("changed version")).setXProjectVersion(createChanged("41")).build(), List.of("301")))));
        versions.delete(del(s, "302"));

        final ScenarioThemeService themes = c.getBean(ScenarioThemeService.class);
        themes.add(new DefaultScenarioAddRequest<>(s, new DefaultScenarioThemeDescription(createChanged("new theme"))));
        themes.update(new DefaultBatchScenarioUpdateRequest<>(s, new DefaultScenarioThemeDescription(createChanged("changed theme")), List.of("31")));
        themes.delete(del(s, "32"));

        final ScenarioStageService stages = c.getBean(ScenarioStageService.class);
        stages.add(new DefaultScenarioAddRequest<>(s, new DefaultScenarioStageDescription(createChanged("new stage"))));
        stages.update(new DefaultBatchScenarioUpdateRequest<>(s, new DefaultScenarioStageDescription(createChanged("changed stage")), List.of("33")));
        stages.delete(del(s, "34"));

        final ScenarioSkillService skills = c.getBean(ScenarioSkillService.class);
        final String skill = key(skills.add(new DefaultScenarioAddRequest<>(s,
                new DefaultScenarioSkillDescription(createChanged("new skill")))).getSingleItemKey());
        skills.update(new DefaultBatchScenarioUpdateRequest<>(s, new DefaultScenarioSkillDescription(createChanged("changed skill")), List.of("35")));
        skills.delete(del(s, "36"));

        final ScenarioAbilityService abilities = c.getBean(ScenarioAbilityService.class);
        // An ability tying the new skill to the new person; the import takes these keys over
        // unmapped, so they read "?" afterwards.
        abilities.add(new ScenarioAbilityAddRequest(s, List.of(skill), person));
        abilities.delete(del(s, "51"));

        // Links the two new issues by their scenario keys with the description "blocks".
        c.getBean(ScenarioIssueLinkService.class).add(new ScenarioIssueLinkAddRequest(s, issue, other, "blocks"));

        final ScenarioPlannedCapacityService capacities = c.getBean(ScenarioPlannedCapacityService.class);
        capacities.add(new DefaultScenarioAddRequest<>(s, DefaultScenarioPlannedCapacityDescriptionBuilder.builder()
                .setTeamKey(team).setIterationId(5L).setCapacity(30.0).build()));
        // Planned capacity 61 is updated to real team 7; IMPORTED has no entry for this line, so
        // after import the team key still reads 7, not 17.
        capacities.update(new ScenarioPlannedCapacityUpdateRequest("61", s, DefaultScenarioPlannedCapacityDescriptionBuilder.builder()
                .setTeamKey("7").setIterationId(6L).setCapacity(10.0).build()));
        capacities.delete(del(s, "62"));
    }

    /**
     * Every item as "kind TYPE key values"; keys the scenario made, and references to them, are shown
     * as "+" and the referenced item's name, so two scenarios made alike read the same.
     */
    private static List<String> summary(final DeepScenario d)
    {
        // Maps the scenario keys of issues, teams, persons, skills and cross-project versions, the
        // kinds other items refer to, to "+" plus their title; an absent title gives just "+".
        final Map<String, String> names = new HashMap<>();
        d.getIssues().forEach(i -> names.put(i.getItemKey(), "+" + i.getDescription().getSummary().getValue().orElse("")));
        d.getTeams().forEach(t -> names.put(t.getItemKey(), "+" + t.getTitle().getValue().orElse("")));
        d.getPersons().forEach(p -> names.put(p.getItemKey(), "+" + p.getTitle().getValue().orElse("")));
        d.getSkills().forEach(k -> names.put(k.getItemKey(), "+" + k.getDescription().getTitle().getValue().orElse("")));
        d.getXProjectVersions().forEach(x -> names.put(x.getItemKey(), "+" + x.getValues().getName().getValue().orElse("")));
        // Turns a reference into text: null and real ids stay as they are, and a key this scenario
        // made becomes its "+name". A made key with no item here becomes "?", which is how the
        // import's unmapped ability and capacity keys show.
        final Function<String, String> n = k -> k == null || ScenarioEntityUtil.isRealId(k) ? k : names.getOrDefault(k, "?");
        final List<String> lines = new ArrayList<>();
        d.getIssues().forEach(i -> lines.add(line("issue", i, i.getDescription().getSummary().getValue())));
        d.getTeams().forEach(t -> lines.add(line("team", t, t.getTitle().getValue())));
        // Team and person keys are Optionals, so map(n) keeps an empty one empty and line() prints
        // it as "-".
        d.getResources().forEach(r -> lines.add(line("resource", r, r.getWeeklyHours().getValue(),
                r.getTeamItemKey().map(n), r.getPersonItemKey().map(n))));
        d.getPersons().forEach(p -> lines.add(line("person", p, p.getTitle().getValue())));
        d.getVersions().forEach(v -> lines.add(line("version", v, v.getValues().getTitle().getValue(),
                v.getProjectId(), v.getValues().getXProjectVersion().getValue().map(n))));
        d.getXProjectVersions().forEach(x -> lines.add(line("xpv", x, x.getValues().getName().getValue())));
        d.getThemes().forEach(t -> lines.add(line("theme", t, t.getDescription().getTitle().getValue())));
        d.getStages().forEach(t -> lines.add(line("stage", t, t.getDescription().getTitle().getValue())));
        d.getSkills().forEach(t -> lines.add(line("skill", t, t.getDescription().getTitle().getValue())));
        d.getAbilities().forEach(a -> lines.add(line("ability", a, a.getSkillItemKey().map(n), a.getPersonItemKey().map(n))));
        d.getIssueLinks().forEach(l -> lines.add(line("link", l, n.apply(l.getSourceItemKey()), n.apply(l.getTargetItemKey()),
                l.getDescription())));
        // Team key, iteration and capacity are passed as plain values, not Optionals, so a deleted
        // capacity with none of them reads "null null null".
        d.getPlannedCapacities().forEach(p -> lines.add(line("capacity", p, n.apply(p.getTeamKey()), p.getIterationId(),
                p.getCapacity())));
        // Sorted, so the result does not depend on the order in which the persistence returns
        // items.
        return lines.stream().sorted().toList();
    }

    /**
     * Builds one summary line: a real item key is shown as is and any other key as "+", then each
     * value follows after a space. An Optional is written as its String value, or "-" when empty,
     * and any other value is appended as is. For example, an update of real resource 21 with
     * Optional.of(20.0) and two empty Optionals gives "resource UPDATED 21 20.0 - -".
     */
    private static String line(final String kind, final ScenarioEntity e, final Object... values)
    {
        final String key = ScenarioEntityUtil.isRealId(e.getItemKey()) ? e.getItemKey() : "+";
        final StringBuilder line = new StringBuilder(kind + " " + e.getScenarioType() + " " + key);
        for (final Object value : values)
        {
            line.append(' ').append(value instanceof Optional<?> o ? o.map(String::valueOf).orElse("-") : value);
        }
        return line.toString();
    }

    /**
     * A batch delete request naming a single item key.
     */
    private static DefaultBatchScenarioItemDeleteRequest del(final Scenario s, final String itemKey)
    {
        return new DefaultBatchScenarioItemDeleteRequest(s, List.of(itemKey));
    }

    /**
     * Resource values with only the weekly hours changed; the other three fields are left
     * unchanged.
     */
    private static DefaultScenarioResourceDescription hours(final double weeklyHours)
    {
        return new DefaultScenarioResourceDescription(createChanged(weeklyHours), createUnchanged(), createUnchanged(), createUnchanged());
    }

    /**
     * Unwraps an item key returned by a service, throwing NoSuchElementException when it is empty.
     */
    private static String key(final Optional<String> key)
    {
        return key.orElseThrow();
    }

}
