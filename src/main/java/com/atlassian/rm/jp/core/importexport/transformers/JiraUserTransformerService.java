/*
 * Gathers every user key referenced by teams, scenarios, programs, plans and saved views during
 * export and resolves each one through the user manager into a username and an optional email. It
 * then swaps the Jira users held by teams and scenarios for placeholder objects built from their
 * keys. Import reverses this. Each exported key is matched to a user in the target instance, first
 * by username and then by email, which fills two maps: old key to new user object, and old key to
 * new key string. Teams and scenarios take the user objects, while programs, plans, permissions
 * and saved views take the key strings. Match failures are logged and written to the audit log
 * rather than thrown.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.rm.common.env.user.User;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jp.core.importexport.data.JiraExportUser;
import com.atlassian.rm.jp.core.importexport.data.PermissionData;
import com.atlassian.rm.jp.core.importexport.data.PlanExportData;
import com.atlassian.rm.jp.core.importexport.data.ProgramData;
import com.atlassian.rm.jp.core.importexport.data.ProgramExportData;
import com.atlassian.rm.jp.core.importexport.data.ScenarioExportData;
import com.atlassian.rm.jp.core.importexport.data.TeamExportData;
import com.atlassian.rm.jp.core.importexport.data.transformed.DummyJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.DefaultJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepResource;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.atlassian.rm.jpo.core.savedview.data.SavedView;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioJiraPerson;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPerson;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class is responsible to replace jira user objects with DummyJiraUser object in all the export data object and
 * vice versa during import process.
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraUserTransformerService")
public class JiraUserTransformerService {
    /**
     * Audit summary key shared by the import-side and the export-side error entries, so both kinds
     * of user failure appear under the same title.
     */
    private static final String USER_TRANSFORM_ERROR_SUMMARY_KEY =
            "rm.jpo.audit.event.import.transformation.error.user.title";
    private static final Logger log = LoggerFactory.getLogger(JiraUserTransformerService.class);

    private final AvatarService avatarService;
    private final JiraAuthenticationContext authenticationContext;
    private final UserManager userManager;
    private final UserSearchService userSearchService;
    private final SavedViewExportTransformerService savedViewExportTransformerService;
    private final SavedViewImportTransformerService savedViewImportTransformerService;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraUserTransformerService(
            AvatarService avatarService,
            JiraAuthenticationContext authenticationContext,
            UserManager userManager,
            UserSearchService userSearchService,
            SavedViewExportTransformerService savedViewExportTransformerService,
            SavedViewImportTransformerService savedViewImportTransformerService,
            ImportExportAuditHelper auditHelper) {
        this.avatarService = avatarService;
        this.authenticationContext = authenticationContext;
        this.userManager = userManager;
        this.userSearchService = userSearchService;
        this.savedViewExportTransformerService = savedViewExportTransformerService;
        this.savedViewImportTransformerService = savedViewImportTransformerService;
        this.auditHelper = auditHelper;
    }

    /**
     * Transform User objects inside export data object into DummyJiraUsers
     *
     * @param exportData Data retrieved from the services.
     * @return Map of User key to JiraExportUser pairs
     */
    public Map<String, JiraExportUser> transformExportData(CombinedImportExportData exportData) {
        // A set, so a user referenced in several places is looked up and exported once. All five
        // sources are scanned before any lookup, and the placeholder swap runs only afterwards, so
        // keys are read from the original user objects.
        Set<String> userKeys = new HashSet<>();

        collectUserKeysFromTeams(exportData.teams(), userKeys);
        collectUserKeysFromScenarios(exportData.scenarios(), userKeys);

        collectUserKeysFromPrograms(exportData.programData(), userKeys);
        collectUserKeysFromPlans(exportData.plans(), userKeys);
        collectUserKeysFromSavedViews(exportData.savedViews(), userKeys);

        Map<String, JiraExportUser> userKeyToExportUser = new HashMap<>();
        // One try wraps the whole loop. If any lookup throws, the error is logged and audited
        // once, entries put before the failure are kept and the remaining keys are skipped. The
        // placeholder swap below still runs.
        try {
            for (String userKey : userKeys) {
                ApplicationUser user = userManager.getUserByKey(userKey);
                // A key with no user in this instance gets no entry, so on import its references
                // find no match in the returned map.
                if (user != null) {
                    // Use the actual user key from the database
                    String actualUserKey = user.getKey();
                    // Keyed by the key the user object reports rather than by the collected
                    // string. The email is optional because a user may have none.
                    userKeyToExportUser.put(
                            actualUserKey, new JiraExportUser(user.getUsername(), Optional.ofNullable(user.getEmailAddress())));
                }
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira User data", e);
            logUserExportTransformationError();
        }

        // Only teams and scenarios hold user objects. Programs, plans and saved views hold plain
        // key strings and are left as they are on export.
        replaceJiraUsersWithDummyInTeams(exportData.teams());
        replaceJiraUsersWithDummyInScenarios(exportData.scenarios());

        return userKeyToExportUser;
    }

    /**
     * Null sections or team lists add nothing. Each resource must have a person, since it is read
     * without a check. Only persons with a linked Jira user contribute a key.
     */
    private void collectUserKeysFromTeams(TeamExportData teamData, Set<String> userKeys) {
        if (teamData == null || teamData.teams() == null) {
            return;
        }

        for (DeepTeam team : teamData.teams()) {
            for (DeepResource resource : team.getResources()) {
                if (resource.getPerson().getJiraUser().isPresent()) {
                    String userKey =
                            resource.getPerson().getJiraUser().get().getJiraUserId();
                    userKeys.add(userKey);
                }
            }
        }
    }

    /**
     * Scenarios arrive as a collection of sets. Only persons that are ScenarioJiraPerson with a
     * present Jira user contribute, and other kinds of person are ignored.
     */
    private void collectUserKeysFromScenarios(ScenarioExportData scenarioData, Set<String> userKeys) {
        if (scenarioData == null || scenarioData.scenarios() == null) {
            return;
        }

        for (Set<DeepScenario> scenarioSet : scenarioData.scenarios()) {
            for (DeepScenario scenario : scenarioSet) {
                for (ScenarioPerson person : scenario.getPersons()) {
                    if (person instanceof ScenarioJiraPerson jiraPerson
                            && jiraPerson.getJiraUser().isPresent()) {
                        String userKey =
                                jiraPerson.getJiraUser().get().getJiraUserId();
                        userKeys.add(userKey);
                    }
                }
            }
        }
    }

    /**
     * Adds the owner key when set, plus the key of each permission holder whose type is USER.
     * Holders of any other type carry no user key and are skipped.
     */
    private void collectUserKeysFromPrograms(ProgramExportData programData, Set<String> userKeys) {
        if (programData == null || programData.programs() == null) {
            return;
        }

        for (ProgramData program : programData.programs()) {
            if (program.getOwner() != null) {
                userKeys.add(program.getOwner());
            }

            if (program.getPermissions() != null) {
                for (PermissionData permission : program.getPermissions()) {
                    if (permission.getPermissionHolder() != null
                            && permission.getPermissionHolder().getType() == PermissionHolderType.USER) {
                        userKeys.add(permission.getPermissionHolder().getKey());
                    }
                }
            }
        }
    }

    /**
     * Plan permissions live in a map on the export data keyed by plan id, not on the plan itself.
     * Each plan's list is therefore looked up by its id, and a missing or null list adds nothing.
     */
    private void collectUserKeysFromPlans(PlanExportData planData, Set<String> userKeys) {
        if (planData == null || planData.plans() == null) {
            return;
        }

        for (DeepPlan plan : planData.plans()) {
            if (plan.getCreatorId().isPresent()) {
                userKeys.add(plan.getCreatorId().get());
            }

            if (planData.planPermissions() != null
                    && planData.planPermissions().containsKey(plan.getId())) {
                List<PermissionData> permissions = planData.planPermissions().get(plan.getId());
                if (permissions != null) {
                    for (PermissionData permission : permissions) {
                        if (permission.getPermissionHolder() != null
                                && permission.getPermissionHolder().getType() == PermissionHolderType.USER) {
                            userKeys.add(permission.getPermissionHolder().getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty or null map returns early, so the assignee-filter scan below is not called in that
     * case. Creator and last modifier are optional per view, and each is added only when present.
     */
    private void collectUserKeysFromSavedViews(Map<Long, List<SavedView>> savedViews, Set<String> userKeys) {
        if (savedViews == null || savedViews.isEmpty()) {
            return;
        }

        for (List<SavedView> savedViewList : savedViews.values()) {
            for (SavedView savedView : savedViewList) {
                if (savedView.getCreatedBy().isPresent()) {
                    userKeys.add(savedView.getCreatedBy().get());
                }
                if (savedView.getLastModifiedBy().isPresent()) {
                    userKeys.add(savedView.getLastModifiedBy().get());
                }
            }
        }

        // Collect users from assignee filters within saved views preferences
        Set<String> assigneeFilterUsers = savedViewExportTransformerService.getSavedViewUsers(savedViews);
        // Keys found inside view preferences join the same set, so they are resolved and exported
        // alongside the others and can be remapped on import.
        userKeys.addAll(assigneeFilterUsers);
    }

    /**
     * Mutates the team export data in place. Each linked Jira user is replaced by a placeholder
     * built from its key, so that import can look that key up in the exported user map.
     */
    private void replaceJiraUsersWithDummyInTeams(TeamExportData teamData) {
        if (teamData == null || teamData.teams() == null) {
            return;
        }

        for (DeepTeam team : teamData.teams()) {
            for (DeepResource resource : team.getResources()) {
                if (resource.getPerson().getJiraUser().isPresent()) {
                    JiraUser jiraUser = resource.getPerson().getJiraUser().get();
                    String userKey = jiraUser.getJiraUserId();

                    resource.getPerson().setJiraUser(new DummyJiraUser(userKey));
                }
            }
        }
    }

    /**
     * Same in-place replacement for scenario persons. Non-Jira persons and persons without a user
     * are left unchanged.
     */
    private void replaceJiraUsersWithDummyInScenarios(ScenarioExportData scenarioData) {
        if (scenarioData == null || scenarioData.scenarios() == null) {
            return;
        }

        for (Set<DeepScenario> scenarioSet : scenarioData.scenarios()) {
            for (DeepScenario scenario : scenarioSet) {
                for (ScenarioPerson person : scenario.getPersons()) {
                    if (person instanceof ScenarioJiraPerson jiraPerson
                            && jiraPerson.getJiraUser().isPresent()) {
                        JiraUser jiraUser = jiraPerson.getJiraUser().get();
                        String userKey = jiraUser.getJiraUserId();

                        jiraPerson.setJiraUser(new DummyJiraUser(userKey));
                    }
                }
            }
        }
    }

    /**
     * Transform Dummy Data after retrieving them from export file into Jira User Objects.
     *
     * @param combinedImportExportData Data retrieved from the import file.
     */
    public void transformImportData(CombinedImportExportData combinedImportExportData) {
        // Without an exported user section nothing can be remapped, so all five sections are left
        // as they are, placeholders included.
        if (combinedImportExportData.jira() == null
                || combinedImportExportData.jira().users() == null) {
            return;
        }

        // An empty map matches no user, so every reference is treated as unmatched below.
        Map<String, JiraExportUser> userKeyToExportUser = combinedImportExportData.jira().users();

        // Maps old user key (dummy data) to new JiraUser object
        Map<String, JiraUser> oldUserKeyToNewJiraUser = new HashMap<>();
        // Maps old user key (dummy data) to new user key string
        Map<String, String> oldUserKeyToNewUserKey = new HashMap<>();

        // Each entry is matched on its own. A user who is not found, or an exception, only leaves
        // that entry out of both maps, and its references are then handled by each section's own
        // rule below.
        for (String oldUserKey : userKeyToExportUser.keySet()) {
            JiraExportUser exportUser = userKeyToExportUser.get(oldUserKey);
            String username = exportUser.username();
            Optional<String> email = exportUser.email();

            try {
                // Example: an entry with username "jdoe" and an email present. If no user named
                // "jdoe" exists here, the email search runs and its first result is used.
                Optional<User> user = findUser(username, email);
                if (user.isEmpty()) {
                    logUserTransformationError(username, oldUserKey);
                    log.debug("No matching user found in the target instance, username: {}", username);
                    continue;
                }

                // Both maps get an entry only after a user is found, so they always hold the same
                // set of old keys.
                JiraUser jiraUser = DefaultJiraUser.create(user.get());
                oldUserKeyToNewJiraUser.put(oldUserKey, jiraUser);

                // Get the new user key from the User object
                String newUserKey = user.get().getUserId();
                // The new key comes from the target instance's user, so it need not equal the old
                // key. That is why every reference is rewritten rather than kept.
                oldUserKeyToNewUserKey.put(oldUserKey, newUserKey);
            } catch (Exception e) {
                logUserTransformationError(username, oldUserKey);
                log.error("Error while transforming user in the target instance, username: {}", username, e);
            }
        }

        // Teams and scenarios need full user objects, while the other sections store only key
        // strings, hence two maps over the same keys.
        transformImportTeamData(combinedImportExportData.teams(), oldUserKeyToNewJiraUser);
        transformImportScenarioData(combinedImportExportData.scenarios(), oldUserKeyToNewJiraUser);
        transformImportProgramData(combinedImportExportData.programData(), oldUserKeyToNewUserKey);
        transformImportPlanData(combinedImportExportData.plans(), oldUserKeyToNewUserKey);
        transformImportSavedViews(combinedImportExportData.savedViews(), oldUserKeyToNewUserKey);
    }

    /**
     * Username takes priority. Email is tried only when no user has that name and the export
     * carried an email.
     */
    private Optional<User> findUser(String username, Optional<String> email) {
        Optional<User> user = findUserByUsername(username);
        if (user.isPresent()) {
            return user;
        }

        return email.isPresent() ? findUserByEmail(email.get()) : Optional.empty();
    }

    private Optional<User> findUserByUsername(String username) {
        // Empty when the user manager returns null for that name.
        ApplicationUser applicationUser = userManager.getUserByName(username);
        return applicationUser != null ? Optional.of(convertApplicationUser(applicationUser)) : Optional.empty();
    }

    private Optional<User> findUserByEmail(String email) {
        // When several users share the email, the first one the search yields is used, so the
        // result depends on the search order.
        Iterable<ApplicationUser> users = userSearchService.findUsersByEmail(email);
        if (users.iterator().hasNext()) {
            ApplicationUser user = users.iterator().next();
            return Optional.of(convertApplicationUser(user));
        }

        return Optional.empty();
    }

    /**
     * A reference whose old key is in the map gets the new user object. Unmatched references keep
     * their placeholder unchanged.
     */
    private void transformImportTeamData(TeamExportData teamData, Map<String, JiraUser> userMap) {
        if (teamData == null || teamData.teams() == null) {
            return;
        }

        for (DeepTeam team : teamData.teams()) {
            for (DeepResource resource : team.getResources()) {
                if (resource.getPerson().getJiraUser().isPresent()) {
                    String oldUserKey =
                            resource.getPerson().getJiraUser().get().getJiraUserId();
                    if (userMap.containsKey(oldUserKey)) {
                        resource.getPerson().setJiraUser(userMap.get(oldUserKey));
                    }
                }
            }
        }
    }

    /**
     * Same rule for scenario Jira persons. The negated isEmpty check is equivalent to isPresent.
     */
    private void transformImportScenarioData(ScenarioExportData scenarioData, Map<String, JiraUser> userMap) {
        if (scenarioData == null || scenarioData.scenarios() == null) {
            return;
        }

        for (Set<DeepScenario> scenarioSet : scenarioData.scenarios()) {
            for (DeepScenario scenario : scenarioSet) {
                for (ScenarioPerson person : scenario.getPersons()) {
                    if (person instanceof ScenarioJiraPerson jiraPerson
                            && !jiraPerson.getJiraUser().isEmpty()) {
                        String oldUserKey =
                                jiraPerson.getJiraUser().get().getJiraUserId();
                        if (userMap.containsKey(oldUserKey)) {
                            jiraPerson.setJiraUser(userMap.get(oldUserKey));
                        }
                    }
                }
            }
        }
    }

    /**
     * An owner without a match is logged as an error and cleared to null rather than kept with the
     * source key. A matched owner takes the new key.
     */
    private void transformImportProgramData(ProgramExportData programData, Map<String, String> oldUserKeyToNewUserKey) {
        if (programData == null || programData.programs() == null) {
            return;
        }

        for (ProgramData program : programData.programs()) {
            String oldOwnerUserKey = program.getOwner();
            String newUserKey = oldUserKeyToNewUserKey.get(oldOwnerUserKey);
            Long programId = program.getId();

            if (newUserKey == null) {
                log.error("Unable to match source owner '{}' for source program '{}'", oldOwnerUserKey, programId);
                program.setOwner(null);
            } else {
                program.setOwner(newUserKey);
            }
            // Permissions are remapped whether or not the owner matched. The word "program" only
            // labels log messages.
            transformImportPermissionsData(
                    program.getPermissions(), oldUserKeyToNewUserKey, program.getId(), "program");
        }
    }

    private void transformImportPlanData(PlanExportData planData, Map<String, String> oldUserKeyToNewUserKey) {
        if (planData == null || planData.plans() == null) {
            return;
        }

        // Creator and permission remapping are independent for each plan. A plan with no entry in
        // the permissions map skips only the permission step.
        for (DeepPlan plan : planData.plans()) {
            transformImportPlanCreatorId(plan, oldUserKeyToNewUserKey);

            if (planData.planPermissions() != null
                    && planData.planPermissions().containsKey(plan.getId())) {
                transformImportPermissionsData(
                        planData.planPermissions().get(plan.getId()),
                        oldUserKeyToNewUserKey,
                        plan.getId(),
                        "plan");
            }
        }
    }

    /**
     * An absent creator stays absent. A present creator with no match is set to null, because the
     * map lookup returns null for it.
     */
    private void transformImportPlanCreatorId(DeepPlan plan, Map<String, String> oldUserKeyToNewUserKey) {
        if (plan.getCreatorId().isEmpty()) {
            return;
        }

        String oldCreatorUserKey = plan.getCreatorId().get();
        String newUserKey = oldUserKeyToNewUserKey.get(oldCreatorUserKey);
        plan.setCreatorId(newUserKey);
    }

    /**
     * Rewrites USER holders in place. Example: holder USER "old-1" with "old-1" mapped to "new-7"
     * becomes a new USER holder "new-7". If "old-1" has no match, its holder is nulled and the
     * entry is dropped below. A null or empty list returns at once.
     */
    private void transformImportPermissionsData(
            List<PermissionData> permissions,
            Map<String, String> oldUserKeyToNewUserKey,
            Long sourceId,
            String logMessageType) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }

        for (PermissionData permission : permissions) {
            PermissionHolder sourcePermissionHolder = permission.getPermissionHolder();
            // Only USER holders carry a user key. Holders of other types pass through unchanged; an
            // entry with no holder is removed below.
            if (sourcePermissionHolder != null && sourcePermissionHolder.getType() == PermissionHolderType.USER) {
                String oldUserKey = sourcePermissionHolder.getKey();
                String newUserKey = oldUserKeyToNewUserKey.get(oldUserKey);

                if (newUserKey == null) {
                    log.error(
                            "Unable to match source user '{}' for permissions '{}' on source '{}' '{}'",
                            permission.getUsername(),
                            permission.getPermissions().toString(),
                            logMessageType,
                            sourceId);
                    // reset the permission holder so we can be sure it's not active
                    permission.setPermissionHolder(null);
                } else {
                    permission.setPermissionHolder(new PermissionHolder(PermissionHolderType.USER, newUserKey));
                }
            }
        }

        // This runs after the loop so that unmatched USER holders nulled above, and entries that had
        // no holder, are removed rather than kept with a stale key. It mutates the list in place,
        // so the list from the program or plan must be modifiable, or removeIf throws
        // UnsupportedOperationException.
        permissions.removeIf(p -> p.getPermissionHolder() == null);
    }

    /**
     * Creator and last-modifier keys follow the plan-creator rule, so unmatched ones are set to
     * null. Non-empty preferences go through the saved-view import transformer with the key map,
     * and the string it returns replaces the old preferences.
     */
    private void transformImportSavedViews(Map<Long, List<SavedView>> savedViews,
            Map<String, String> oldUserKeyToNewUserKey) {
        if (savedViews == null || savedViews.isEmpty()) {
            return;
        }

        for (List<SavedView> savedViewList : savedViews.values()) {
            for (SavedView savedView : savedViewList) {
                if (savedView.getCreatedBy().isPresent()) {
                    String oldUserKey = savedView.getCreatedBy().get();
                    String newUserKey = oldUserKeyToNewUserKey.get(oldUserKey);
                    savedView.setCreatedBy(newUserKey);
                }

                if (savedView.getLastModifiedBy().isPresent()) {
                    String oldUserKey = savedView.getLastModifiedBy().get();
                    String newUserKey = oldUserKeyToNewUserKey.get(oldUserKey);
                    savedView.setLastModifiedBy(newUserKey);
                }

                if (savedView.getPreferences() != null && !savedView.getPreferences().isEmpty()) {
                    String transformedPreferences =
                            savedViewImportTransformerService.transformUserIds(
                                    savedView.getPreferences(), oldUserKeyToNewUserKey);
                    savedView.setPreferences(transformedPreferences);
                }
            }
        }
    }

    /**
     * Builds the common user type from display name, optional email, avatar URL, key and username
     * of the given application user.
     */
    private User convertApplicationUser(ApplicationUser applicationUser) {
        return new User(
                applicationUser.getDisplayName(),
                Optional.ofNullable(applicationUser.getEmailAddress()),
                getAvatarUrl(applicationUser),
                applicationUser.getKey(),
                applicationUser.getUsername());
    }

    /**
     * The avatar URL is resolved as seen by the currently authenticated user. Any exception yields
     * an empty URL and only a debug log, so a failed avatar lookup never stops a user match.
     */
    private Optional<String> getAvatarUrl(ApplicationUser applicationUser) {
        try {
            return Optional.of(avatarService.getAvatarURL(authenticationContext.getUser(), applicationUser).toString());
        } catch (Exception e) {
            log.debug(
                    "Exception while getting avatar url for user {}.",
                    applicationUser.getUsername(),
                    e);
            return Optional.empty();
        }
    }

    /**
     * Records an import audit entry with the source username and source key as attributes. The
     * userId parameter receives the old user key from the export.
     */
    private void logUserTransformationError(String username, String userId) {
        AuditAttribute usernameAttribute = AuditAttribute.fromI18nKeys(
                        "rm.jpo.audit.event.attribute.source.username", username)
                .build();

        AuditAttribute userkeyAttribute = AuditAttribute.fromI18nKeys(
                        "rm.jpo.audit.event.attribute.source.userkey", userId)
                .build();

        auditHelper.logImportObjectError(USER_TRANSFORM_ERROR_SUMMARY_KEY,
                List.of(usernameAttribute, userkeyAttribute));
    }

    /**
     * The export-side entry carries only the summary key, with no per-user attributes. It is
     * raised once for the whole lookup loop.
     */
    private void logUserExportTransformationError() {
        auditHelper.logExportObjectError(USER_TRANSFORM_ERROR_SUMMARY_KEY);
    }
}
