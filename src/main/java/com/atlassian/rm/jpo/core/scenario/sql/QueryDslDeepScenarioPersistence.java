/*
 * Loads scenarios together with all the child data attached to them and assembles each into a
 * DeepScenario. Both get and getAllForPlan run inside one databaseProvider.run call, use the
 * scenario lookups to find scenario descriptions, and pass each description to
 * createDeepScenarioFromScenarioDescription. That helper reads twelve collections by scenario id
 * through the injected persistence objects. It then adds persons fetched through the person
 * service bridge for resources whose person key is a real id. If that fetch fails, the error is
 * logged and the scenario is still returned with only its stored persons.
 */
package com.atlassian.rm.jpo.core.scenario.sql;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.basics.scenario.ScenarioDescription;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridgeProxy;
import com.atlassian.rm.jpo.core.scenario.ability.ScenarioAbilityPersistence;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbility;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntityUtil;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.DefaultDeepScenario;
import com.atlassian.rm.jpo.core.scenario.issue.ScenarioIssuePersistence;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issuelink.ScenarioIssueLinkPersistence;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLink;
import com.atlassian.rm.jpo.core.scenario.person.ScenarioPersonPersistence;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioJiraPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.ScenarioPlannedCapacityPersistence;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.resource.ScenarioResourcePersistence;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResource;
import com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory;
import com.atlassian.rm.jpo.core.scenario.skill.ScenarioSkillPersistence;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkill;
import com.atlassian.rm.jpo.core.scenario.stage.ScenarioStagePersistence;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStage;
import com.atlassian.rm.jpo.core.scenario.team.ScenarioTeamPersistence;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeam;
import com.atlassian.rm.jpo.core.scenario.theme.ScenarioThemePersistence;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioTheme;
import com.atlassian.rm.jpo.core.scenario.version.ScenarioVersionPersistence;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.ScenarioXProjectVersionPersistence;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.ScenarioXProjectVersion;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean is registered under the value of QUERY_DSL_DEEP_SCENARIO_PERSISTENCE, which is the
 * fully qualified class name.
 */
@Component (QueryDslDeepScenarioPersistence.QUERY_DSL_DEEP_SCENARIO_PERSISTENCE)
public class QueryDslDeepScenarioPersistence extends QueryDslScenarioPersistence {
    private static final Log LOGGER = Log.with(QueryDslDeepScenarioPersistence.class);

    static final String QUERY_DSL_DEEP_SCENARIO_PERSISTENCE = "com.atlassian.rm.jpo.core.scenario.sql.QueryDslDeepScenarioPersistence";
    // Kept here as well as passed to super, so get and getAllForPlan can open their own
    // connections through run.
    private final DatabaseProvider databaseProvider;
    private final ScenarioIssuePersistence scenarioIssuePersistence;
    private final ScenarioTeamPersistence scenarioTeamPersistence;
    private final ScenarioResourcePersistence scenarioResourcePersistence;
    private final ScenarioPersonPersistence scenarioPersonPersistence;
    private final ScenarioVersionPersistence scenarioVersionPersistence;
    private final ScenarioXProjectVersionPersistence scenarioXProjectVersionPersistence;
    private final ScenarioThemePersistence scenarioThemePersistence;
    private final ScenarioStagePersistence scenarioStagePersistence;
    private final ScenarioSkillPersistence scenarioSkillPersistence;
    private final ScenarioAbilityPersistence scenarioAbilityPersistence;
    private final ScenarioIssueLinkPersistence scenarioIssueLinkPersistence;
    private final ScenarioPlannedCapacityPersistence scenarioPlannedCapacityPersistence;
    // Resolved with get() only when a scenario has resources with real person ids; scenarios
    // without such resources never touch the bridge.
    private final PersonServiceBridgeProxy personServiceBridgeProxy;


    @Autowired
    public QueryDslDeepScenarioPersistence(final DatabaseProvider databaseProvider,
                                           final QScenarioFactory scenarios,
                                           final ScenarioDeletePersistence deletePersistence,
                                           final ScenarioIssuePersistence scenarioIssuePersistence,
                                           final ScenarioTeamPersistence scenarioTeamPersistence,
                                           final ScenarioResourcePersistence scenarioResourcePersistence,
                                           final ScenarioPersonPersistence scenarioPersonPersistence,
                                           final ScenarioVersionPersistence scenarioVersionPersistence,
                                           final ScenarioXProjectVersionPersistence scenarioXProjectVersionPersistence,
                                           final ScenarioThemePersistence scenarioThemePersistence,
                                           final ScenarioStagePersistence scenarioStagePersistence,
                                           final ScenarioSkillPersistence scenarioSkillPersistence,
                                           final ScenarioAbilityPersistence scenarioAbilityPersistence,
                                           final ScenarioIssueLinkPersistence scenarioIssueLinkPersistence,
                                           final ScenarioPlannedCapacityPersistence scenarioPlannedCapacityPersistence,
                                           final PersonServiceBridgeProxy personServiceBridgeProxy) {
        // The superclass receives the provider, the scenario factory and the delete persistence;
        // of these, only the provider is also stored in this class.
        super(databaseProvider, scenarios, deletePersistence);
        this.databaseProvider = databaseProvider;
        this.scenarioIssuePersistence = scenarioIssuePersistence;
        this.scenarioTeamPersistence = scenarioTeamPersistence;
        this.scenarioResourcePersistence = scenarioResourcePersistence;
        this.scenarioPersonPersistence = scenarioPersonPersistence;
        this.scenarioVersionPersistence = scenarioVersionPersistence;
        this.scenarioXProjectVersionPersistence = scenarioXProjectVersionPersistence;
        this.scenarioThemePersistence = scenarioThemePersistence;
        this.scenarioStagePersistence = scenarioStagePersistence;
        this.scenarioSkillPersistence = scenarioSkillPersistence;
        this.scenarioAbilityPersistence = scenarioAbilityPersistence;
        this.scenarioIssueLinkPersistence = scenarioIssueLinkPersistence;
        this.scenarioPlannedCapacityPersistence = scenarioPlannedCapacityPersistence;
        this.personServiceBridgeProxy = personServiceBridgeProxy;
    }


    // Returns empty when the plan has no scenario with this id, or when that scenario has no
    // description. Only those two lookups use the connection; the child collections are read through
    // their own persistence objects.
    public Optional<DeepScenario> get(long planId, long scenarioId) throws Exception {
        // The value returned by the lambda is the method's result, so each early return of
        // Optional.empty() ends the whole lookup.
        return databaseProvider.run(connection -> {
            Optional<Scenario> scenario = getScenario(connection, planId, scenarioId);
            if (scenario.isEmpty()) {
                return Optional.empty();
            }
            Optional<ScenarioDescription> scenarioDescription = getScenarioDescription(connection, scenario.get());
            if (scenarioDescription.isEmpty()) {
                return Optional.empty();
            }
            return Optional.of(createDeepScenarioFromScenarioDescription(scenarioDescription.get()));
        });
    }

    // Returns an empty set when the plan has no scenarios. Otherwise each description is expanded
    // into a full DeepScenario, which costs twelve child reads per scenario plus one person fetch
    // per scenario that needs it.
    public Set<DeepScenario> getAllForPlan(long planId) throws Exception {
        return (databaseProvider.run(connection -> {
            Set<ScenarioDescription> scenarioDescriptions = getAllScenariosForPlan(connection, planId);
            // Results go into a HashSet, so duplicates are collapsed according to DeepScenario's
            // equals and hashCode.
            Set<DeepScenario> result = new HashSet<>();
            for (ScenarioDescription sd: scenarioDescriptions) {
                result.add(createDeepScenarioFromScenarioDescription(sd));
            }
            return result;
        }));
    }

    // Builds the full scenario from its description. Every child collection is looked up by the
    // description's scenario id alone, so the plan id plays no part here.
    private DeepScenario createDeepScenarioFromScenarioDescription(ScenarioDescription scenarioDescription) throws Exception {
        long scenarioId = scenarioDescription.getScenarioId();
        List<ScenarioIssue> issues = scenarioIssuePersistence.getAll(scenarioId);
        List<ScenarioTeam> teams = scenarioTeamPersistence.getAll(scenarioId);
        // Resources must be read before the person-id loop below, which scans them for person
        // keys.
        List<ScenarioResource> resources = scenarioResourcePersistence.getAll(scenarioId);
        List<ScenarioPerson> persons = scenarioPersonPersistence.getAll(scenarioId);
        List<ScenarioVersion> versions = scenarioVersionPersistence.getAll(scenarioId);
        List<ScenarioXProjectVersion> xProjectVersions = scenarioXProjectVersionPersistence.getAll(scenarioId);
        List<ScenarioTheme> themes = scenarioThemePersistence.getAll(scenarioId);
        List<ScenarioStage> stages = scenarioStagePersistence.getAll(scenarioId);
        List<ScenarioSkill> skills = scenarioSkillPersistence.getAll(scenarioId);
        List<ScenarioAbility> abilities = scenarioAbilityPersistence.getAll(scenarioId);
        List<ScenarioIssueLink> issueLinks = scenarioIssueLinkPersistence.getAll(scenarioId);
        List<ScenarioPlannedCapacity> plannedCapacities = scenarioPlannedCapacityPersistence.getAll(scenarioId);

        // A set, so resources that share a key contribute one id: two resources keyed "42" yield
        // the single id 42, and the bridge is asked for it once.
        Set<Long> jiraPersonIds = new HashSet<>();
        for (ScenarioResource r : resources) {
            // Resources with no person key are skipped and add no id.
            if (!r.getPersonItemKey().isPresent()) {
                continue;
            }
            String personKey = r.getPersonItemKey().get();
            // Only keys accepted by ScenarioEntityUtil.isRealId are parsed as longs; any other key
            // adds no id and causes no bridge lookup.
            if (ScenarioEntityUtil.isRealId(personKey)) {
                jiraPersonIds.add(Long.parseLong(personKey));
            }
        }

        // A copy, so appending the fetched persons does not change the list returned by
        // scenarioPersonPersistence. Stored persons come first, followed by the fetched ones.
        List<ScenarioPerson> allPersons = new ArrayList<>(persons);

        // The bridge is not called at all when no resource carries a real person id.
        if (!jiraPersonIds.isEmpty()) {
            try {
                PersonServiceBridge personServiceBridge = personServiceBridgeProxy.get();
                // Only the entries in the returned map are added, so a requested id with no entry
                // adds no person.
                ImmutableMap<Long, Person> fetchedPersons = personServiceBridge.getPersons(jiraPersonIds);
                for (Map.Entry<Long, Person> fetchedPersonEntry : fetchedPersons.entrySet()) {
                    // Each fetched Person is wrapped as a ScenarioJiraPerson so it can sit in the
                    // same list as the stored ScenarioPersons.
                    ScenarioJiraPerson jiraPerson = new ScenarioJiraPerson(fetchedPersonEntry.getValue());
                    allPersons.add(jiraPerson);
                }
            } catch (Exception e) {
                LOGGER.error("Error while fetching Users for Scenario Data", e);
            }
        }

        // All twelve collections are handed over, with persons replaced by the combined list; each
        // collection is in the order its persistence object returned it.
        return DefaultDeepScenario.create(scenarioDescription, issues, teams, resources, allPersons,
                                          versions, xProjectVersions, themes, stages, skills, abilities, issueLinks, plannedCapacities);
    }
}
