/*
 * Copies exported scenarios into the target plans. Each scenario is created fresh and then its
 * recorded changes (added, updated or deleted skills, abilities, stages, themes, planned
 * capacities, persons, teams, resources, issues, issue links, cross-project versions and versions)
 * are replayed onto it through the matching scenario services. ID maps from the earlier plan,
 * team, resource and cross-project version imports turn source keys into target keys. Keys created
 * while one scenario is imported are gathered into per-scenario maps that later steps read. A
 * failure on one item is logged and, for scenarios, teams and resources, also written to the audit
 * log, and the import moves on.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.ScenarioExportData;
import com.atlassian.rm.jpo.basics.scenario.Scenario;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridgeProxy;
import com.atlassian.rm.jpo.core.rank.RangedItemKey;
import com.atlassian.rm.jpo.core.scenario.CreateScenarioRequest;
import com.atlassian.rm.jpo.core.scenario.ScenarioService;
import com.atlassian.rm.jpo.core.scenario.ability.ScenarioAbilityService;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbility;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbilityAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioEntityUtil;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultBatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultBatchScenarioUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.DefaultScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.ScenarioAddRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.issue.AddScenarioIssueRequest;
import com.atlassian.rm.jpo.core.scenario.issue.BatchScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.ScenarioIssueUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issuelink.ScenarioIssueLinkService;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLink;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLinkAddRequest;
import com.atlassian.rm.jpo.core.scenario.person.ScenarioPersonService;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioJiraPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPersonDescription;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.ScenarioPlannedCapacityService;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.DefaultScenarioPlannedCapacityDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacityDescription;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacityUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.resource.ScenarioResourceService;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResource;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceAddRequest;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceDescription;
import com.atlassian.rm.jpo.core.scenario.skill.ScenarioSkillService;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkill;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkillDescription;
import com.atlassian.rm.jpo.core.scenario.stage.ScenarioStageService;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStage;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStageDescription;
import com.atlassian.rm.jpo.core.scenario.team.ScenarioTeamService;
import com.atlassian.rm.jpo.core.scenario.team.data.BatchScenarioTeamUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeam;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamDescription;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeamUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.theme.ScenarioThemeService;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioTheme;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioThemeDescription;
import com.atlassian.rm.jpo.core.scenario.version.data.DefaultScenarioVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersionAddRequest;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersionDescription;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.ScenarioXProjectVersionService;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.BatchXProjectVersionDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.BatchXProjectVersionUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedCrossProjectVersionAddResponse;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescription;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedScenarioXProjectVersionDescriptionBuilder;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.CombinedXProjectVersionAddRequest;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.ScenarioXProjectVersion;
import com.atlassian.rm.jpo.core.version.VersionService;
import com.atlassian.rm.jpo.core.version.data.BatchVersionUpdateDescription;
import com.atlassian.rm.jpo.core.version.data.BatchVersionUpdateRequest;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonService;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jp.core.importexport.importers.ScenarioImportService")
public class ScenarioImportService {
    private static final Logger log = LoggerFactory.getLogger(ScenarioImportService.class);
    private final ScenarioService scenarioService;
    private final ScenarioTeamService scenarioTeamService;
    private final ScenarioResourceService scenarioResourceService;
    private final ScenarioPersonService scenarioPersonService;
    private final VersionService scenarioVersionService;
    private final ScenarioXProjectVersionService scenarioXProjectVersionService;
    private final ScenarioThemeService scenarioThemeService;
    private final ScenarioStageService scenarioStageService;
    private final ScenarioSkillService scenarioSkillService;
    private final ScenarioAbilityService scenarioAbilityService;
    private final ScenarioIssueLinkService scenarioIssueLinkService;
    private final ScenarioPlannedCapacityService scenarioPlannedCapacityService;
    /**
     * Not final because it is assigned inside a try block in the constructor. It stays null when
     * the bridge proxy fails, and the Jira-person step then returns early without importing Jira
     * users.
     */
    private PersonService personService;
    /**
     * Writes import failures for scenarios, missing plans, teams and resources to the audit log.
     * The helper methods at the end of the class build its attributes.
     */
    private final ImportExportAuditHelper auditHelper;

    /**
     * Only stores the injected services. The person service comes from the bridge proxy rather
     * than being injected directly.
     */
    @Autowired
    public ScenarioImportService(ScenarioService scenarioService,
                                 ScenarioTeamService scenarioTeamService,
                                 ScenarioResourceService scenarioResourceService,
                                 ScenarioPersonService scenarioPersonService,
                                 VersionService scenarioVersionService,
                                 ScenarioXProjectVersionService scenarioXProjectVersionService,
                                 ScenarioThemeService scenarioThemeService,
                                 ScenarioStageService scenarioStageService,
                                 ScenarioSkillService scenarioSkillService,
                                 ScenarioAbilityService scenarioAbilityService,
                                 ScenarioIssueLinkService scenarioIssueLinkService,
                                 ScenarioPlannedCapacityService scenarioPlannedCapacityService,
                                 PersonServiceBridgeProxy personServiceBridgeProxy,
                                 ImportExportAuditHelper auditHelper) {
        this.scenarioService = scenarioService;
        this.scenarioTeamService = scenarioTeamService;
        this.scenarioResourceService = scenarioResourceService;
        this.scenarioPersonService = scenarioPersonService;
        this.scenarioVersionService = scenarioVersionService;
        this.scenarioXProjectVersionService = scenarioXProjectVersionService;
        this.scenarioThemeService = scenarioThemeService;
        this.scenarioStageService = scenarioStageService;
        this.scenarioSkillService = scenarioSkillService;
        this.scenarioAbilityService = scenarioAbilityService;
        this.scenarioIssueLinkService = scenarioIssueLinkService;
        this.scenarioPlannedCapacityService = scenarioPlannedCapacityService;
        this.auditHelper = auditHelper;
        // A failing bridge is caught here so that creating the bean still succeeds. The rest of
        // the import runs without Jira-person mapping, because personService is left null.
        try {
            this.personService = personServiceBridgeProxy.get().getPersonService();
        } catch (Exception e) {
            log.error("Error while getting person service", e);
        }
    }

    /**
     * Entry point. The maps passed in go from source IDs to target IDs and were filled by earlier
     * import steps: plans, teams, resources and cross-project versions. They are read-only here.
     * Each scenario is imported on its own, so one failing scenario never stops the others.
     */
    public void importData(ScenarioExportData scenarioExportData,
                           Map<Long, Long> planIdMapping,
                           Map<Long, Long> teamIdMapping,
                           Map<Long, Long> resourceIdMapping,
                           Map<Long, Long> xProjectVersionIdMapping) {
        // Null export data, or data with no scenario collection, means there is nothing to import.
        // The method returns without touching any service or the audit log.
        if (scenarioExportData == null || scenarioExportData.scenarios() == null) {
            return;
        }

        // Scenarios come grouped in sets. The grouping makes no difference here, since every
        // scenario in every set goes through the same steps.
        for (Set<DeepScenario> scenarioSet : scenarioExportData.scenarios()) {
            for (DeepScenario scenario : scenarioSet) {
                try {
                    // Get the mapped plan ID using the plan ID mapping
                    Long newPlanId = planIdMapping.get(scenario.getPlanId());
                    // A scenario whose plan was not imported has no place to go. For example, with
                    // planIdMapping {10→42}, a scenario of plan 10 is created in plan 42, while a
                    // scenario of plan 11 is audited and skipped.
                    if (newPlanId == null) {
                        logPlanIdNotFoundError(scenario.getPlanId(), scenario.getScenarioId());
                        log.debug("Plan ID {} not found in mapping. Skipping scenario {}",
                                 scenario.getPlanId(), scenario.getScenarioId());
                        continue;
                    }

                    // Any exception thrown by importScenario ends up in the catch below. That
                    // includes scenario creation failing or a key that cannot be parsed, but most
                    // per-item errors are already caught inside the import helpers.
                    importScenario(scenario, newPlanId, teamIdMapping, resourceIdMapping, xProjectVersionIdMapping);
                } catch (Exception e) {
                    // The audit entry carries the source plan and scenario IDs, so the failed
                    // scenario can be traced in the export.
                    logScenarioImportError(scenario.getPlanId(), scenario.getScenarioId());
                    log.error("Error while importing scenario {} from plan {}. Skipping",
                             scenario.getScenarioId(), scenario.getPlanId(), e);
                }
            }
        }
    }

    /**
     * Creates the target scenario and replays each kind of change onto it. The order matters:
     * persons and teams are imported before resources so that resource adds can resolve their
     * keys. Issues come before issue links, and cross-project versions before versions, because
     * the later step reads the key map returned by the earlier one.
     */
    private void importScenario(DeepScenario sourceScenario,
                               long newPlanId,
                               Map<Long, Long> teamIdMapping,
                               Map<Long, Long> resourceIdMapping,
                               Map<Long, Long> xProjectVersionIdMapping) throws Exception {
        // Create the new scenario
        CreateScenarioRequest request = CreateScenarioRequest.create(
            newPlanId,
            sourceScenario.getTitle(),
            sourceScenario.getDescription(),
            sourceScenario.getColor()
        );
        // Only title, description and colour are copied. Every later call targets this new
        // scenario, not the source one.
        Scenario targetScenario = scenarioService.createScenario(request);

        // Import skills, abilities, stages, themes and planned capacities
        importSkills(sourceScenario, targetScenario);
        // Abilities are added with the skill and person item keys exactly as the source recorded
        // them. They are not looked up in any mapping built in this method.
        importAbilities(sourceScenario, targetScenario);
        importStages(sourceScenario, targetScenario);
        importThemes(sourceScenario, targetScenario);
        importPlannedCapacities(sourceScenario, targetScenario);

        // Import persons (needed for resources)
        Map<String, String> scenarioPersonMappings = importPersons(sourceScenario, targetScenario);

        // Import teams (needed for resources)
        Map<String, String> scenarioTeamMappings = importTeams(sourceScenario, targetScenario, teamIdMapping);

        // Import resources (depends on teams and persons)
        importResources(sourceScenario, targetScenario, scenarioPersonMappings, scenarioTeamMappings, teamIdMapping, resourceIdMapping);

        // The returned map holds source→target keys only for issues that were added. The
        // issue-link step uses it to rewrite both ends of each link.
        Map<String, String> scenarioIssueMappings = importIssues(sourceScenario, targetScenario);
        importIssueLinks(sourceScenario, targetScenario, scenarioIssueMappings);

        // Versions point at cross-project versions. Those created in the scenario must exist
        // first, so their new keys can be substituted while versions are built.
        Map<String, String> scenarioXProjectVersionMappings = importXProjectVersions(sourceScenario, targetScenario, xProjectVersionIdMapping);
        importVersions(sourceScenario, targetScenario, scenarioXProjectVersionMappings, xProjectVersionIdMapping);
    }

    /**
     * Replays skill changes by change type: ADDED sends the source description, UPDATED applies
     * that description to the source item key, and DELETED removes that key. The same pattern is
     * used for stages and themes. No key mapping is built, so later steps cannot reference newly
     * added skills by new key.
     */
    private void importSkills(DeepScenario sourceScenario, Scenario targetScenario) {
        for (ScenarioSkill skill : sourceScenario.getSkills()) {
            try {
                // Items of any other scenario type fall through to default and are ignored.
                switch (skill.getScenarioType()) {
                    case ADDED:
                        ScenarioAddRequest<ScenarioSkillDescription> addRequest = new DefaultScenarioAddRequest<>
                                (targetScenario, skill.getDescription());
                        scenarioSkillService.add(addRequest);
                        break;
                    case UPDATED:
                        // The update targets the source item key as is, wrapped in a one-element
                        // list because the service takes batch requests.
                        BatchScenarioUpdateRequest<ScenarioSkillDescription> updateRequest =
                                new DefaultBatchScenarioUpdateRequest<>(targetScenario,
                                        skill.getDescription(),
                                        List.of(skill.getItemKey()));
                        scenarioSkillService.update(updateRequest);
                        break;
                    case DELETED:
                        // Deletes also use the unmapped source key, one item per request.
                        DefaultBatchScenarioItemDeleteRequest deleteRequest =
                                new DefaultBatchScenarioItemDeleteRequest(targetScenario,
                                        List.of(skill.getItemKey()));
                        scenarioSkillService.delete(deleteRequest);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Per-item catch, so one failing skill is only logged and the loop continues with
                // the next skill. Skill failures are not audited.
                log.error("Error while importing skill {}. Skipping", skill.getItemKey(), e);
            }
        }
    }

    /**
     * Abilities link a person to skills. There is an add path and a delete path; updates are only
     * logged.
     */
    private void importAbilities(DeepScenario sourceScenario, Scenario targetScenario) {
        for (ScenarioAbility ability : sourceScenario.getAbilities()) {
            try {
                switch (ability.getScenarioType()) {
                    case ADDED:
                        // Both optional keys are read with get(). A source ability missing either
                        // key throws NoSuchElementException, which the catch below logs before
                        // moving on.
                        ScenarioAbilityAddRequest addRequest = new ScenarioAbilityAddRequest(targetScenario,
                                List.of(ability.getSkillItemKey().get()), ability.getPersonItemKey().get());
                        scenarioAbilityService.add(addRequest);
                        break;
                    case UPDATED:
                        // No update request exists for abilities, so an UPDATED entry changes
                        // nothing in the target scenario.
                        log.debug("Ability {} has UPDATED scenario type but abilities don't support updates. Skipping",
                                ability.getItemKey());
                        break;
                    case DELETED:
                        DefaultBatchScenarioItemDeleteRequest deleteRequest = new DefaultBatchScenarioItemDeleteRequest(
                                targetScenario, List.of(ability.getItemKey()));
                        scenarioAbilityService.delete(deleteRequest);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log.error("Error while importing ability {}. Skipping", ability.getItemKey(), e);
            }
        }
    }

    /**
     * Same add/update/delete replay as skills, using the stage service and stage descriptions.
     * Source keys are used without mapping.
     */
    private void importStages(DeepScenario sourceScenario, Scenario targetScenario) {
        for (ScenarioStage stage : sourceScenario.getStages()) {
            try {
                switch (stage.getScenarioType()) {
                    case ADDED:
                        ScenarioAddRequest<ScenarioStageDescription> addRequest =
                                new DefaultScenarioAddRequest<>(targetScenario, stage.getDescription());
                        scenarioStageService.add(addRequest);
                        break;
                    case UPDATED:
                        BatchScenarioUpdateRequest<ScenarioStageDescription> updateRequest =
                                new DefaultBatchScenarioUpdateRequest<>(targetScenario, stage.getDescription(),
                                        List.of(stage.getItemKey()));
                        scenarioStageService.update(updateRequest);
                        break;
                    case DELETED:
                        DefaultBatchScenarioItemDeleteRequest deleteRequest =
                                new DefaultBatchScenarioItemDeleteRequest(targetScenario,
                                        List.of(stage.getItemKey()));
                        scenarioStageService.delete(deleteRequest);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log.error("Error while importing stage {}. Skipping", stage.getItemKey(), e);
            }
        }
    }

    /**
     * Same add/update/delete replay as skills, using the theme service and theme descriptions.
     */
    private void importThemes(DeepScenario sourceScenario, Scenario targetScenario) {
        for (ScenarioTheme theme : sourceScenario.getThemes()) {
            try {
                switch (theme.getScenarioType()) {
                    case ADDED:
                        ScenarioAddRequest<ScenarioThemeDescription> addRequest =
                                new DefaultScenarioAddRequest<>(targetScenario, theme.getDescription());
                        scenarioThemeService.add(addRequest);
                        break;
                    case UPDATED:
                        BatchScenarioUpdateRequest<ScenarioThemeDescription> updateRequest =
                                new DefaultBatchScenarioUpdateRequest<>(targetScenario, theme.getDescription(),
                                        List.of(theme.getItemKey()));
                        scenarioThemeService.update(updateRequest);
                        break;
                    case DELETED:
                        DefaultBatchScenarioItemDeleteRequest deleteRequest =
                                new DefaultBatchScenarioItemDeleteRequest(targetScenario,
                                        List.of(theme.getItemKey()));
                        scenarioThemeService.delete(deleteRequest);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log.error("Error while importing theme {}. Skipping", theme.getItemKey(), e);
            }
        }
    }

    /**
     * Planned capacities follow the same dispatch. Add and update build their requests
     * differently, though.
     */
    private void importPlannedCapacities(DeepScenario sourceScenario, Scenario targetScenario) {
        for (ScenarioPlannedCapacity plannedCapacity : sourceScenario.getPlannedCapacities()) {
            try {
                switch (plannedCapacity.getScenarioType()) {
                    case ADDED:
                        // The source capacity object is passed directly as the description, which
                        // the generic type allows because it is also a
                        // ScenarioPlannedCapacityDescription.
                        ScenarioAddRequest<ScenarioPlannedCapacityDescription> addRequest =
                                new DefaultScenarioAddRequest<>(targetScenario, plannedCapacity);
                        scenarioPlannedCapacityService.add(addRequest);
                        break;
                    case UPDATED:
                        // Convert ScenarioPlannedCapacity to ScenarioPlannedCapacityDescription
                        ScenarioPlannedCapacityDescription description =
                                DefaultScenarioPlannedCapacityDescriptionBuilder.builder()
                                        .setTeamKey(plannedCapacity.getTeamKey())
                                        .setSchedulingMode(plannedCapacity.getSchedulingMode())
                                        .setIterationId(plannedCapacity.getIterationId())
                                        .setCapacity(plannedCapacity.getCapacity())
                                        .setPlanningUnit(plannedCapacity.getPlanningUnit())
                                        .build();
                        // The update request takes a single item key, not a list. The description
                        // rebuilt above carries only team key, scheduling mode, iteration,
                        // capacity and planning unit.
                        ScenarioPlannedCapacityUpdateRequest updateRequest =
                                new ScenarioPlannedCapacityUpdateRequest(plannedCapacity.getItemKey(), targetScenario,
                                        description);
                        scenarioPlannedCapacityService.update(updateRequest);
                        break;
                    case DELETED:
                        // Deletes go through the shared batch delete request with a one-element
                        // list holding the source key.
                        DefaultBatchScenarioItemDeleteRequest deleteRequest =
                                new DefaultBatchScenarioItemDeleteRequest(targetScenario,
                                        List.of(plannedCapacity.getItemKey()));
                        scenarioPlannedCapacityService.delete(deleteRequest);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log.error("Error while importing planned capacity {}. Skipping", plannedCapacity.getItemKey(), e);
            }
        }
    }

    /**
     * Builds the source→target person key map that importResources uses. Jira-backed persons go
     * first through the person service. Then the remaining persons are added one by one to the
     * scenario. A person that ends up in neither map causes its resources to be skipped.
     */
    private Map<String, String> importPersons(DeepScenario sourceScenario, Scenario targetScenario) {
        Map<String, String> scenarioPersonMappings = new HashMap<>();

        // First, handle Jira users using bulk operation
        importScenarioJiraPersons(sourceScenario.getPersons(), scenarioPersonMappings);

        // Then, handle virtual users individually
        importScenarioVirtualPersons(sourceScenario.getPersons(), targetScenario, scenarioPersonMappings);

        // Persons whose import failed are missing from this map. That is how importResources knows
        // to skip their resources.
        return scenarioPersonMappings;
    }

    /**
     * Resolves Jira-backed persons to global person IDs in three steps: look up existing persons
     * by Jira user ID, insert the missing ones, then look all of them up again. For example, with
     * source persons for users u1 and u2 where only u1 already exists, only u2 is inserted, and
     * both old item keys are mapped to the IDs from the second lookup.
     */
    private void importScenarioJiraPersons(List<ScenarioPerson> persons, Map<String, String> scenarioPersonMappings) {
        // Create mapping from Jira user ID to old person ID
        Map<String, String> jiraUserIdToOldPersonId = new HashMap<>();
        Set<String> jiraUserIds = new HashSet<>();

        // Collect Jira user IDs from scenario persons and map them to old person IDs
        for (ScenarioPerson person : persons) {
            // Persons that are not Jira-backed are left for importScenarioVirtualPersons.
            if (person instanceof ScenarioJiraPerson) {
                ScenarioJiraPerson jiraPerson = (ScenarioJiraPerson) person;
                // A Jira person without a Jira user cannot be resolved here. It gets no mapping,
                // and the virtual pass skips it because of its type.
                if (jiraPerson.getJiraUser().isPresent()) {
                    String jiraUserId = jiraPerson.getJiraUser().get().getJiraUserId();
                    String oldPersonId = person.getItemKey();
                    jiraUserIds.add(jiraUserId);
                    // If two source persons share one Jira user, the set keeps one ID but the map
                    // keeps only the later person's item key. The earlier person then stays
                    // unmapped.
                    jiraUserIdToOldPersonId.put(jiraUserId, oldPersonId);
                }
            }
        }

        // Returns before any service call when the person service could not be obtained or no Jira
        // users were collected. The mapping map is left untouched in that case.
        if (personService == null || jiraUserIds.isEmpty()) {
            return;
        }

        // Try to bulk-load existing persons using getPersonsByJiraUserIds
        try {
            // The first lookup tells which Jira users already have persons. Its map keys are
            // ignored: the Jira user IDs are read from each person's description and matched
            // against the requested IDs.
            ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>>
                    existingPersons = personService.getPersonsByJiraUserIds(jiraUserIds);

            // Find which Jira user IDs don't have existing persons
            Set<String> existingJiraUserIds = existingPersons.values().stream()
                    .filter(p -> p.getDescription().getJiraUser().isPresent())
                    .map(p -> p.getDescription().getJiraUser().get())
                    .collect(Collectors.toSet());

            // Filter out Jira user IDs that already have persons
            Set<String> jiraUserIdsToInsert = jiraUserIds.stream()
                    .filter(jiraUserId -> !existingJiraUserIds.contains(jiraUserId))
                    .collect(Collectors.toSet());

            // Bulk-insert only the missing Jira user IDs
            if (!jiraUserIdsToInsert.isEmpty()) {
                // Only missing users are inserted, so repeated imports do not insert existing
                // users again. The lookup that follows fetches the whole set again, so that new
                // and existing persons both get their IDs.
                personService.insertJiraUserIds(jiraUserIdsToInsert);
            }

            // After insertion, get the persons again to map Jira user IDs to person IDs
            ImmutableMap<Long, Person<String, GeneralPersonDescription<String>>>
                    allPersons = personService.getPersonsByJiraUserIds(jiraUserIds);

            // Map Jira user IDs to person IDs and create the mapping in scenarioPersonMappings
            for (Map.Entry<String, String> entry : jiraUserIdToOldPersonId.entrySet()) {
                // Walks the map rather than the ID set, because the map holds the old item key
                // needed as the mapping key.
                String jiraUserId = entry.getKey();
                String oldPersonId = entry.getValue();

                // Find the person that corresponds to this Jira user ID
                Optional<Person<String, GeneralPersonDescription<String>>> person = allPersons.values().stream()
                        .filter(p -> p.getDescription().getJiraUser().isPresent()
                                && p.getDescription().getJiraUser().get().equals(jiraUserId))
                        .findFirst();

                if (person.isPresent()) {
                    // The numeric person ID is turned into a string so it fits the String→String
                    // map that importResources reads.
                    String newPersonId = String.valueOf(person.get().getId());
                    scenarioPersonMappings.put(oldPersonId, newPersonId);
                } else {
                    // A user still missing after insertion gets no mapping, so resources that
                    // reference this person are skipped later.
                    log.warn("Could not find person for Jira user ID {} after insertion. Old person ID: {}",
                            jiraUserId, oldPersonId);
                }
            }

        } catch (Exception e) {
            // Any failure in the lookup or insert leaves whatever mappings were already put. Jira
            // persons processed after that point stay unmapped.
            log.error("Error while processing Jira users. Some users may not be available.", e);
        }
    }

    /**
     * Adds every non-Jira person to the target scenario and records the item key the service
     * returns. Each person has its own try block, so one failure skips only that person.
     */
    private void importScenarioVirtualPersons(List<ScenarioPerson> persons, Scenario targetScenario, Map<String, String> scenarioPersonMappings) {
        for (ScenarioPerson person : persons) {
            try {
                // Jira persons were handled already, or deliberately left unmapped, by the bulk
                // step.
                if (person instanceof ScenarioJiraPerson) {
                    continue;
                }

                String originalPersonItemKey = person.getItemKey();

                // An item key already in the map is not added again. Among virtual persons this
                // makes a repeated item key create only one scenario person.
                if (scenarioPersonMappings.containsKey(originalPersonItemKey)) {
                    continue;
                }

                // Create the scenario person using ScenarioPersonService
                ScenarioAddRequest<ScenarioPersonDescription> addRequest = new DefaultScenarioAddRequest<>(
                        targetScenario, person);
                // The source person is passed as its own description, the same way planned
                // capacities and teams are added.
                ScenarioOperationResult result = scenarioPersonService.addPerson(addRequest);

                // A result without a single item key gives no mapping. This is only logged at
                // debug level and is not treated as an error.
                String newPersonItemKey = result.getSingleItemKey().orElse(null);
                if (newPersonItemKey != null) {
                    scenarioPersonMappings.put(originalPersonItemKey, newPersonItemKey);
                } else {
                    log.debug("Error while importing person {} for scenario {}",
                                originalPersonItemKey, targetScenario.getScenarioId());
                }
            } catch (Exception e) {
                log.error("Error while importing person {}. Skipping", person.getItemKey(), e);
            }
        }
    }

    /**
     * Replays team changes and returns a source→target team key map for resources. Added teams map
     * to the key the service reports. Updated and deleted teams are mapped through teamIdMapping,
     * and those absent from it are skipped with no log.
     */
    private Map<String, String> importTeams(DeepScenario sourceScenario,
                                           Scenario targetScenario,
                                           Map<Long, Long> teamIdMapping) {
        Map<String, String> scenarioTeamMappings = new HashMap<>();

        for (ScenarioTeam team : sourceScenario.getTeams()) {
            try {
                switch (team.getScenarioType()) {
                    case ADDED:
                        // Create new scenario team using addRequest
                        ScenarioAddRequest<ScenarioTeamDescription> addRequest =
                                new DefaultScenarioAddRequest<>(targetScenario, team);
                        // The team object is passed as its own description for the add.
                        ScenarioOperationResult result = scenarioTeamService.addTeam(addRequest);

                        // Get the imported team's ID
                        String importedTeamItemKey = result.getChangeCount().getAllAffectedKeys().iterator().next().getItemKey();
                        // The key is the first affected key of the result. A result with no
                        // affected keys throws NoSuchElementException, which is then audited as a
                        // team failure.
                        scenarioTeamMappings.put(team.getItemKey(), importedTeamItemKey);
                        break;
                    case UPDATED:
                        // Update existing scenario team - map the ID first
                        Long oldTeamId = Long.parseLong(team.getItemKey());
                        // For updates the source key must parse as a long. A non-numeric key
                        // throws NumberFormatException, which is caught and audited. For example,
                        // key "5" with teamIdMapping {5→205} updates team "205" and maps
                        // "5"→"205".
                        if (teamIdMapping.containsKey(oldTeamId)) {
                            Long newTeamId = teamIdMapping.get(oldTeamId);
                            String updatedTeamId = String.valueOf(newTeamId);
                            // A team update names the teams it changes and the team description,
                            // and is then wrapped in a one-element batch for the scenario.
                            ScenarioTeamUpdateRequest updateRequest = new ScenarioTeamUpdateRequest(
                                    List.of(updatedTeamId),
                                    team
                            );
                            BatchScenarioTeamUpdateRequest batchUpdateRequest = new BatchScenarioTeamUpdateRequest(
                                    targetScenario,
                                    List.of(updateRequest)
                            );
                            scenarioTeamService.updateTeam(batchUpdateRequest);
                            // Updated teams are also put in the map, so resources added later that
                            // name this team get the target ID.
                            scenarioTeamMappings.put(team.getItemKey(), updatedTeamId);
                        }
                        break;
                    case DELETED:
                        // Delete scenario team - map the ID first
                        Long oldTeamIdDeleted = Long.parseLong(team.getItemKey());
                        // Deletes follow the same parse-and-map rule as updates. A missing mapping
                        // skips the delete silently.
                        if (teamIdMapping.containsKey(oldTeamIdDeleted)) {
                            Long newTeamIdDeleted = teamIdMapping.get(oldTeamIdDeleted);
                            String deletedTeamId = String.valueOf(newTeamIdDeleted);
                            DefaultBatchScenarioItemDeleteRequest deleteRequest =
                                    new DefaultBatchScenarioItemDeleteRequest(targetScenario,
                                            List.of(deletedTeamId));
                            scenarioTeamService.deleteTeam(deleteRequest);
                            // The deleted team's key is still recorded. A resource added later
                            // that references it would resolve to the deleted target ID.
                            scenarioTeamMappings.put(team.getItemKey(), deletedTeamId);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // The audit entry carries the source team key and its title. A team without a
                // title value is audited with an empty name.
                logTeamImportError(team.getItemKey(), team.getTitle().getValue().orElse(""));
                log.error("Error while importing team {}", team.getItemKey(), e);
            }
        }

        return scenarioTeamMappings;
    }

    /**
     * Adds resources only when both team and person keys are present in the source and the person
     * was mapped. The team is one the scenario changed, or else a real team found in teamIdMapping.
     * Updates and deletes go through resourceIdMapping instead.
     */
    private void importResources(DeepScenario sourceScenario,
                                Scenario targetScenario,
                                Map<String, String> scenarioPersonMappings,
                                Map<String, String> scenarioTeamMappings,
                                Map<Long, Long> teamIdMapping,
                                Map<Long, Long> resourceIdMapping) {
        // Each resource is handled in its own try block. Failures are audited by source resource
        // key, and the loop goes on.
        for (ScenarioResource resource : sourceScenario.getResources()) {
            try {
                // The continue statements in the ADDED branch skip to the next resource in the
                // loop, not just out of the switch.
                switch (resource.getScenarioType()) {
                    case ADDED:
                        // Map the team ID using the scenario team mapping
                        Optional<String> originalTeamItemKey = resource.getTeamItemKey();
                        // A resource with no team key is skipped without logging.
                        if (originalTeamItemKey.isEmpty()) {
                            continue;
                        }

                        // Null when neither map has the team, and the add then fails and is audited.
                        String mappedTeamItemKey = scenarioTeamMappings.get(originalTeamItemKey.get());
                        // The fallback applies only to keys that isRealId accepts. Such a key must
                        // parse as a long. For example, "5" not changed in the scenario but with
                        // teamIdMapping {5→205} gives "205".
                        if (mappedTeamItemKey == null && ScenarioEntityUtil.isRealId(originalTeamItemKey.get())) {
                            Long newTeamId = teamIdMapping.get(Long.parseLong(originalTeamItemKey.get()));
                            mappedTeamItemKey = newTeamId != null ? String.valueOf(newTeamId) : null;
                        }

                        // Map the person ID using the person mapping
                        Optional<String> originalPersonItemKey = resource.getPersonItemKey();

                        // A resource without a person key is skipped before any request is built.
                        if (originalPersonItemKey.isEmpty()) {
                            continue;
                        }

                        String personItemKey = originalPersonItemKey.get();
                        // Persons whose import failed have no mapping, so their resources are
                        // silently dropped.
                        if (!scenarioPersonMappings.containsKey(personItemKey)) {
                            continue;
                        }
                        // The map holds no null values here: both person passes only put non-null
                        // keys.
                        Optional<String> mappedPersonItemKey = Optional.of(scenarioPersonMappings.get(personItemKey));

                        // Create resource add request
                        ScenarioResourceAddRequest resourceAddRequest = new ScenarioResourceAddRequest(
                                targetScenario,
                                mappedTeamItemKey,
                                resource,
                                mappedPersonItemKey,
                                Optional.empty()
                        );

                        // The source resource is also passed as the description. The last argument
                        // is left empty.
                        scenarioResourceService.addResource(resourceAddRequest);
                        break;
                    case UPDATED:
                        // Map the resource ID using resourceIdMapping and then update existing resource
                        Long oldResourceId = Long.parseLong(resource.getItemKey());
                        // Updates need the resource key to be numeric and present in
                        // resourceIdMapping. Unmapped resources are skipped without logging. For
                        // example, {7→307} updates "307".
                        if (resourceIdMapping.containsKey(oldResourceId)) {
                            Long newResourceId = resourceIdMapping.get(oldResourceId);
                            String updatedResourceId = String.valueOf(newResourceId);
                            BatchScenarioUpdateRequest<ScenarioResourceDescription> updateRequest =
                                    new DefaultBatchScenarioUpdateRequest<>(
                                            targetScenario,
                                            resource,
                                            List.of(updatedResourceId)
                                    );
                            // The source resource is passed as the description, and the update
                            // targets only the mapped key.
                            scenarioResourceService.updateResource(updateRequest);
                        }
                        break;
                    case DELETED:
                        // Map the resource ID using resourceIdMapping and then delete existing resource
                        Long oldResourceIdDeleted = Long.parseLong(resource.getItemKey());
                        // Deletes use the same mapping rule as updates. The delete goes to the
                        // mapped target key.
                        if (resourceIdMapping.containsKey(oldResourceIdDeleted)) {
                            Long newResourceIdDeleted = resourceIdMapping.get(oldResourceIdDeleted);
                            String deletedResourceId = String.valueOf(newResourceIdDeleted);
                            DefaultBatchScenarioItemDeleteRequest deleteRequest =
                                    new DefaultBatchScenarioItemDeleteRequest(targetScenario,
                                            List.of(deletedResourceId));
                            scenarioResourceService.deleteResource(deleteRequest);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // The audit records only the source key. The full exception goes to the error log
                // on the next line.
                logResourceImportError(resource.getItemKey());
                log.error("Error while importing resource {}", resource.getItemKey(), e);
            }
        }
    }

    /**
     * Adds each source link between the target-scenario issues that were created for its two ends.
     * Links are only ever added. Their own change type is not checked.
     */
    private void importIssueLinks(DeepScenario sourceScenario,
                                 Scenario targetScenario,
                                  Map<String, String> scenarioIssueMappings) {
        for (ScenarioIssueLink issueLink : sourceScenario.getIssueLinks()) {
            try {
                // Map both source and target issue IDs using the issue mappings
                if (!scenarioIssueMappings.containsKey(issueLink.getSourceItemKey()) ||
                    !scenarioIssueMappings.containsKey(issueLink.getTargetItemKey())) {
                    // A link is skipped when either end was not added as an issue in this import.
                    // That covers ends that were updated, deleted or failed, since those never
                    // enter the map.
                    log.error("Issue link {} missing source or target issue item key. Skipping",
                            issueLink.getItemKey());
                    continue;
                }

                // Both ends are rewritten to target keys. For example, with {"a"→"x", "b"→"y"}, a
                // link a→b becomes x→y.
                String sourceItemKey = scenarioIssueMappings.get(issueLink.getSourceItemKey());
                String targetItemKey = scenarioIssueMappings.get(issueLink.getTargetItemKey());

                // Create new scenario issue link with mapped IDs
                ScenarioIssueLinkAddRequest linkAddRequest = new ScenarioIssueLinkAddRequest(
                        targetScenario,
                        sourceItemKey,
                        targetItemKey,
                        issueLink.getDescription()
                );

                // The source link's description is reused unchanged for the new link.
                scenarioIssueLinkService.add(linkAddRequest);
            } catch (Exception e) {
                // A failing link is only logged, not audited, and the next link is still tried.
                log.error("Error while importing issue link {}. Skipping", issueLink.getItemKey(), e);
            }
        }
    }

    /**
     * Replays issue changes through the scenario service and returns source→target keys for added
     * issues only. Updates and deletes use the source item key without mapping.
     */
    private Map<String, String> importIssues(DeepScenario sourceScenario,
                                 Scenario targetScenario) {
        Map<String, String> scenarioIssueMappings = new HashMap<>();

        for (ScenarioIssue issue : sourceScenario.getIssues()) {
            try {
                switch (issue.getScenarioType()) {
                    case ADDED:
                        AddScenarioIssueRequest addRequest = new AddScenarioIssueRequest(targetScenario,
                                issue.getDescription());
                        // Issues are added through the scenario service itself, not a separate
                        // issue service.
                        ScenarioOperationResult result = scenarioService.add(addRequest);
                        // Every affected key is written under the same source key, so when a
                        // result reports several, the last one iterated is the one kept.
                        for (RangedItemKey key : result.getChangeCount().getAllAffectedKeys()) {
                            scenarioIssueMappings.put(issue.getItemKey(), key.getItemKey());
                        }
                        break;
                    case UPDATED:
                        // The update names one issue by its source key and carries the full source
                        // description. It is wrapped in a one-element batch.
                        ScenarioIssueUpdateRequest updateRequest = new ScenarioIssueUpdateRequest(
                                List.of(issue.getItemKey()),
                                issue.getDescription()
                        );
                        BatchScenarioIssueUpdateRequest batchUpdateRequest = new BatchScenarioIssueUpdateRequest(
                                targetScenario,
                                List.of(updateRequest)
                        );
                        scenarioService.update(batchUpdateRequest);
                        break;
                    case DELETED:
                        // The delete targets the source key directly, one issue per request.
                        DefaultBatchScenarioItemDeleteRequest deleteRequest =
                                new DefaultBatchScenarioItemDeleteRequest(targetScenario,
                                        List.of(issue.getItemKey()));
                        scenarioService.delete(deleteRequest);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Issue failures are logged only. A failed add leaves the issue out of the map, so
                // links that touch it are skipped.
                log.error("Error while importing issue {}. Skipping", issue.getItemKey(), e);
            }
        }
        // The map holds only successful ADDED issues. An empty source list gives an empty map and
        // no links.
        return scenarioIssueMappings;
    }

    /**
     * Replays cross-project version changes. New versions are recorded in a key map for
     * importVersions. Updates and deletes go through xProjectVersionIdMapping and are skipped with
     * an error log when the key is not mapped.
     */
    private Map<String, String> importXProjectVersions(DeepScenario sourceScenario,
                                                           Scenario targetScenario,
                                                           Map<Long, Long> xProjectVersionIdMapping) {
        Map<String, String> scenarioXProjectVersionMappings = new HashMap<>();

        for (ScenarioXProjectVersion xProjectVersion : sourceScenario.getXProjectVersions()) {
            try {
                switch (xProjectVersion.getScenarioType()) {
                    case ADDED:
                        // Create new scenario xProjectVersion using addRequest
                        CombinedScenarioXProjectVersionDescriptionBuilder descriptionBuilder = CombinedScenarioXProjectVersionDescriptionBuilder.builder()
                                .setName(xProjectVersion.getValues().getName());

                        // Start date, end date and delta are copied only when the values carry
                        // them. Otherwise only the name is set on the new description.
                        if (xProjectVersion.getValues() instanceof CombinedScenarioXProjectVersionDescription) {
                            CombinedScenarioXProjectVersionDescription combinedValues =
                                    (CombinedScenarioXProjectVersionDescription) xProjectVersion.getValues();
                            descriptionBuilder.setStartDate(combinedValues.getStartDate())
                                    .setEndDate(combinedValues.getEndDate())
                                    .setDelta(combinedValues.getDelta());
                        }

                        // The two empty collections are passed as is, so the add request carries
                        // no entries in them.
                        CombinedXProjectVersionAddRequest addRequest = new CombinedXProjectVersionAddRequest(
                                targetScenario,
                                descriptionBuilder.build(),
                                new ArrayList<>(),
                                new HashSet<>()
                        );
                        CombinedCrossProjectVersionAddResponse addResponse =
                                scenarioXProjectVersionService.add(addRequest);
                        // The key comes from the add response, unlike teams and issues, which read
                        // it from affected keys.
                        String newItemKey = addResponse.getCrossProjectItemKey();
                        // Recorded so that versions in this scenario that pointed at the source
                        // cross-project version can point at the new one.
                        scenarioXProjectVersionMappings.put(xProjectVersion.getItemKey(), newItemKey);
                        break;
                    case UPDATED:
                        // Map the xProjectVersion ID using xProjectVersionIdMapping and then update existing xProjectVersion
                        Long oldXProjectVersionId = Long.parseLong(xProjectVersion.getItemKey());
                        // The key must parse as a long, or NumberFormatException is caught and
                        // logged below. For example, {12→30} updates "30".
                        if (xProjectVersionIdMapping.containsKey(oldXProjectVersionId)) {
                            Long newXProjectVersionId = xProjectVersionIdMapping.get(oldXProjectVersionId);
                            String updatedXProjectVersionKey = String.valueOf(newXProjectVersionId);

                            CombinedScenarioXProjectVersionDescriptionBuilder updateDescriptionBuilder = CombinedScenarioXProjectVersionDescriptionBuilder.builder()
                                    .setName(xProjectVersion.getValues().getName());

                            if (xProjectVersion.getValues() instanceof CombinedScenarioXProjectVersionDescription) {
                                CombinedScenarioXProjectVersionDescription combinedValues =
                                        (CombinedScenarioXProjectVersionDescription) xProjectVersion.getValues();
                                updateDescriptionBuilder.setStartDate(combinedValues.getStartDate())
                                        .setEndDate(combinedValues.getEndDate())
                                        .setDelta(combinedValues.getDelta());
                            }
                            // The description is built the same way as for adds. It targets the
                            // single mapped key and passes an empty list.
                            BatchXProjectVersionUpdateRequest updateRequest = new BatchXProjectVersionUpdateRequest(
                                    targetScenario,
                                    List.of(updatedXProjectVersionKey),
                                    updateDescriptionBuilder.build(),
                                    new ArrayList<>()
                            );
                            scenarioXProjectVersionService.update(updateRequest);
                        } else {
                            // An unmapped update is logged and skipped. No audit entry is written.
                            log.error("xProjectVersion ID {} not found in mapping. Skipping update", oldXProjectVersionId);
                        }
                        break;
                    case DELETED:
                        // Map the xProjectVersion ID using xProjectVersionIdMapping and then delete existing xProjectVersion
                        Long oldXProjectVersionIdDeleted = Long.parseLong(xProjectVersion.getItemKey());
                        // Deletes follow the same parse and mapping rule as updates.
                        if (xProjectVersionIdMapping.containsKey(oldXProjectVersionIdDeleted)) {
                            Long newXProjectVersionIdDeleted = xProjectVersionIdMapping.get(oldXProjectVersionIdDeleted);
                            String deletedXProjectVersionKey = String.valueOf(newXProjectVersionIdDeleted);
                            // The delete carries the one mapped key and an empty list.
                            BatchXProjectVersionDeleteRequest deleteRequest =
                                    new BatchXProjectVersionDeleteRequest(targetScenario,
                                            List.of(deletedXProjectVersionKey),
                                            new ArrayList<>());
                            scenarioXProjectVersionService.delete(deleteRequest);
                        } else {
                            // Unmapped deletes are logged the same way as unmapped updates.
                            log.error("xProjectVersion ID {} not found in mapping. Skipping delete", oldXProjectVersionIdDeleted);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Failures are logged only. A failed add leaves no mapping, so versions that point
                // at it keep their field unchanged.
                log.error("Error while importing xProjectVersion {}. Skipping", xProjectVersion.getItemKey(), e);
            }
        }

        // Holds only ADDED cross-project versions. Mapped real ones are resolved through
        // xProjectVersionIdMapping instead.
        return scenarioXProjectVersionMappings;
    }

    /**
     * Replays version changes. Add and update rebuild the description from the source values with
     * the cross-project version reference rewritten. Update and delete target the source version
     * key without mapping.
     */
    private void importVersions(DeepScenario sourceScenario,
                                         Scenario targetScenario,
                                         Map<String, String> scenarioXProjectVersionMappings, Map<Long, Long> xProjectVersionIdMapping) {
        for (ScenarioVersion version : sourceScenario.getVersions()) {
            try {
                switch (version.getScenarioType()) {
                    case ADDED:
                        // Resolve the xProjectVersion field through the mappings
                        ScenarioField<String> xProjectVersionField = getXProjectVersionField(version, scenarioXProjectVersionMappings, xProjectVersionIdMapping);
                        // Create new scenario version using addRequest
                        ScenarioVersionDescription description = DefaultScenarioVersionDescriptionBuilder.builder()
                                .setTitle(version.getValues().getTitle())
                                .setDescription(version.getValues().getDescription())
                                .setStartDate(version.getValues().getStartDate())
                                .setDelta(version.getValues().getDelta())
                                .setEndDate(version.getValues().getEndDate())
                                .setXProjectVersion(xProjectVersionField)
                                .build();

                        // The project ID is read with get(). A version without one throws, and the
                        // catch below logs it and skips the version.
                        ScenarioVersionAddRequest addRequest = new ScenarioVersionAddRequest(
                                targetScenario,
                                version.getProjectId().get(),
                                description);

                        // The result is not kept, since no later step refers to versions by their
                        // new key.
                        scenarioVersionService.add(addRequest);
                        break;
                    case UPDATED:
                        // The update targets the source version key as is.
                        String updatedVersionKey = version.getItemKey();
                        // Resolve the xProjectVersion field through the mappings
                        ScenarioField<String> updatedXProjectVersionField = getXProjectVersionField(version, scenarioXProjectVersionMappings, xProjectVersionIdMapping);
                        ScenarioVersionDescription updateDescription = DefaultScenarioVersionDescriptionBuilder.builder()
                                .setTitle(version.getValues().getTitle())
                                .setDescription(version.getValues().getDescription())
                                .setStartDate(version.getValues().getStartDate())
                                .setDelta(version.getValues().getDelta())
                                .setEndDate(version.getValues().getEndDate())
                                .setXProjectVersion(updatedXProjectVersionField)
                                .build();
                        // One description applied to one version key, wrapped in the batch request
                        // the version service takes.
                        BatchVersionUpdateRequest updateRequest = new BatchVersionUpdateRequest(targetScenario,
                                List.of(new BatchVersionUpdateDescription(updateDescription,
                                        List.of(updatedVersionKey))));

                        scenarioVersionService.update(updateRequest);
                        break;
                    case DELETED:
                        // The delete targets the source version key directly.
                        String deletedVersionKey = version.getItemKey();
                        BatchScenarioItemDeleteRequest deleteRequest =
                                new DefaultBatchScenarioItemDeleteRequest(targetScenario, List.of(deletedVersionKey));
                        scenarioVersionService.delete(deleteRequest);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Version failures are logged only. The remaining versions are still imported.
                log.error("Error while importing version {}. Skipping", version.getItemKey(), e);
            }
        }
    }

    /**
     * Rewrites a version's cross-project version reference to a target key. Keys accepted by
     * isRealId are looked up in xProjectVersionIdMapping; other keys are looked up in the map of
     * cross-project versions added in this scenario. A missing or unmappable reference gives an
     * unchanged field, so the version keeps no link to a source key.
     */
    private ScenarioField<String> getXProjectVersionField(ScenarioVersion version, Map<String, String> scenarioXProjectVersionMappings, Map<Long, Long> xProjectVersionIdMapping) throws DataValidationException {
        // With no reference value, an unchanged field is returned before any lookup.
        if (version.getValues().getXProjectVersion().getValue().isEmpty()) {
            return ScenarioField.createUnchanged();
        }

        String oldXProjectVersionKey = version.getValues().getXProjectVersion().getValue().get();

        // For real x-project versions, map from old export ID to new import ID
        if (ScenarioEntityUtil.isRealId(oldXProjectVersionKey)) {
            // A real key must parse as a long, or NumberFormatException goes up to importVersions,
            // which logs it and skips the version.
            Long oldXProjectVersionId = Long.parseLong(oldXProjectVersionKey);
            Long newXProjectVersionId = xProjectVersionIdMapping.get(oldXProjectVersionId);
            // For example, key "12" with mapping {12→30} becomes a changed field holding "30".
            if (newXProjectVersionId != null) {
                return ScenarioField.createChanged(String.valueOf(newXProjectVersionId));
            }
        } else {
            // For scenario-created x-project versions, look up the scenario x-project version mappings
            String mappedScenarioXProjectVersionKey = scenarioXProjectVersionMappings.get(oldXProjectVersionKey);
            // Scenario-created keys resolve only if that cross-project version was added
            // successfully in this import.
            if (mappedScenarioXProjectVersionKey != null) {
                return ScenarioField.createChanged(mappedScenarioXProjectVersionKey);
            }
        }

        // Reached when either lookup misses. The reference is dropped, not copied through.
        log.debug("xProjectVersion key {} not found in mappings. Keeping unchanged.", oldXProjectVersionKey);
        return ScenarioField.createUnchanged();
    }

    /**
     * Audits a scenario whose import threw. The attributes are the same as for a missing plan.
     */
    private void logScenarioImportError(long planId, long scenarioId) {
        String auditSummaryKey = "rm.jpo.audit.event.import.error.scenario.title";
        logImportObjectError(auditSummaryKey, planId, scenarioId);
    }

    /**
     * Audits a scenario skipped because its plan ID was missing from planIdMapping.
     */
    private void logPlanIdNotFoundError(long planId, long scenarioId) {
        String auditSummaryKey = "rm.jpo.audit.event.import.error.scenario.plan.not.found.title";
        logImportObjectError(auditSummaryKey, planId, scenarioId);
    }

    /**
     * Shared builder for scenario-level audit entries. The IDs are turned into strings as
     * attribute values under fixed i18n keys.
     */
    private void logImportObjectError(String auditSummaryKey, long planId, long scenarioId) {
        AuditAttribute scenarioIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.scenario.id", String.valueOf(scenarioId)).build();
        AuditAttribute planIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.plan.id", String.valueOf(planId)).build();

        // Scenario ID comes first, then plan ID. Both are source-side IDs, not target ones.
        auditHelper.logImportObjectError(auditSummaryKey, List.of(scenarioIdAttribute, planIdAttribute));
    }

    /**
     * Audits a failed team using its source key and title. An empty name is passed when the title
     * has no value.
     */
    private void logTeamImportError(String teamId, String teamName) {
        String auditSummaryKey = "rm.jpo.audit.event.import.error.scenario.team.title";
        AuditAttribute teamIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.team.id", teamId).build();
        AuditAttribute teamNameAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.team.name", teamName).build();
        // Team failures use their own summary key, apart from scenario-level failures.
        auditHelper.logImportObjectError(auditSummaryKey, List.of(teamIdAttribute, teamNameAttribute));
    }

    /**
     * Audits a failed resource using only its source item key.
     */
    private void logResourceImportError(String resourceId) {
        String auditSummaryKey = "rm.jpo.audit.event.import.error.scenario.resource.title";
        AuditAttribute resourceIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.resource.id", resourceId).build();
        // A single attribute is attached, so the entry identifies the resource only by its source
        // key.
        auditHelper.logImportObjectError(auditSummaryKey, List.of(resourceIdAttribute));
    }
}
