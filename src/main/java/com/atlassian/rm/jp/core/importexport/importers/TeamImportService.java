/*
 * Imports exported teams together with their resources, persons and abilities through bridge
 * services fetched from proxies at the start of each importData call. For each team a new team is
 * created and recorded in teamIdMapping, then each of its resources is created and recorded in
 * resourceIdMapping. A run-local person id map makes sure a person is created at most once per
 * call, so a person with resources in several teams gets one new person and several resources.
 * Persons with a real Jira user are created together with their first resource through
 * ResourceService.createPersonAndResource. Persons without a Jira user are created through
 * PersonServiceBridge and then given a resource. Failures are isolated per team, resource and
 * ability, and each one is audited and logged.
 */
package com.atlassian.rm.jp.core.importexport.importers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.TeamExportData;
import com.atlassian.rm.jp.core.importexport.data.transformed.DummyJiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.ability.Ability;
import com.atlassian.rm.jpo.bridges.teams.api.ability.AbilityServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.ability.AbilityServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.persons.JiraUser;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonDescription;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonDescriptionBuilder;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.resources.CreateResourceRequest;
import com.atlassian.rm.jpo.bridges.teams.api.resources.CreateResourceRequestBuilder;
import com.atlassian.rm.jpo.bridges.teams.api.resources.ResourceServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.resources.ResourceServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.teams.CreateTeamRequest;
import com.atlassian.rm.jpo.bridges.teams.api.teams.CreateTeamRequestBuilder;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepResource;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.Team;
import com.atlassian.rm.jpo.bridges.teams.api.teams.TeamServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.teams.TeamServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.impl00.resources.availability.AvailabilityConverter;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.data.DefaultPersonDescriptionBuilder;
import com.atlassian.rm.teams.api.resource.CreatePersonAndResourceRequest;
import com.atlassian.rm.teams.api.resource.FullResourceDescription;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.ResourceService;
import com.atlassian.rm.teams.api.resource.availability.ResourceAvailability;
import com.atlassian.rm.teams.api.resource.data.DefaultFullResourceDescriptionBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jp.core.importexport.importers.TeamImportService")
public class TeamImportService
{
    private static final Logger log = LoggerFactory.getLogger( TeamImportService.class );

    private final ImportExportAuditHelper auditHelper;
    private final TeamServiceBridgeProxy teamServiceBridgeProxy;
    private final ResourceServiceBridgeProxy resourceServiceBridgeProxy;
    private final PersonServiceBridgeProxy personServiceBridgeProxy;
    private final AbilityServiceBridgeProxy abilityServiceBridgeProxy;

    /**
     * These fields are null until importData assigns them from the proxies, and they are
     * reassigned on every call. The private helpers read them, so the helpers can only run after
     * that assignment.
     */
    private TeamServiceBridge teamServiceBridge;
    private ResourceServiceBridge resourceServiceBridge;
    private PersonServiceBridge personServiceBridge;
    private AbilityServiceBridge abilityServiceBridge;
    private ResourceService resourceService;

    @Autowired
    public TeamImportService( ImportExportAuditHelper auditHelper,
                        TeamServiceBridgeProxy teamServiceBridgeProxy,
                        ResourceServiceBridgeProxy resourceServiceBridgeProxy,
                        PersonServiceBridgeProxy personServiceBridgeProxy,
                        AbilityServiceBridgeProxy abilityServiceBridgeProxy )
    {
        this.auditHelper = auditHelper;
        this.teamServiceBridgeProxy = teamServiceBridgeProxy;
        this.resourceServiceBridgeProxy = resourceServiceBridgeProxy;
        this.personServiceBridgeProxy = personServiceBridgeProxy;
        this.abilityServiceBridgeProxy = abilityServiceBridgeProxy;
    }

    public void importData(
            TeamExportData teamExportData,
            Map<Long, Long> teamIdMapping,
            Map<Long, Long> resourceIdMapping )
    {
        // Returns before any proxy is read, leaving the bridge fields as they were.
        if ( teamExportData == null || teamExportData.teams() == null ) return;

        try
        {
            // If any proxy or the resource service cannot be obtained, the whole team import is
            // abandoned. The failure is logged but not audited.
            this.teamServiceBridge = teamServiceBridgeProxy.get();
            this.resourceServiceBridge = resourceServiceBridgeProxy.get();
            this.personServiceBridge = personServiceBridgeProxy.get();
            this.abilityServiceBridge = abilityServiceBridgeProxy.get();
            // This service is used only by the Jira-user path, which creates a person and a
            // resource in one call.
            this.resourceService = resourceServiceBridge.getResourceService();
        }
        catch ( Exception e )
        {
            log.error( "Error while importing teams data.", e );
            return;
        }

        // maps source person ids to created person ids,
        // so a person with resources in several teams is reused instead of created again
        Map<Long, Long> personIdMapping = new HashMap<>();

        for ( DeepTeam team : teamExportData.teams() )
        {
            try
            {
                // The team is created from its title, shareable flag and avatar only. Resources
                // are added afterwards.
                long newTeamId = teamServiceBridge.createTeam( createTeamRequest( team ) );

                // The team mapping is written before resources are imported. Resource failures are
                // caught inside importResources, so a team stays mapped even when some of its
                // resources fail.
                teamIdMapping.put( team.getId(), newTeamId );

                importResources( team, newTeamId, personIdMapping, resourceIdMapping );
            }
            catch ( Exception e )
            {
                // The audit event records the source team id and title.
                logTeamImportError( String.valueOf( team.getId() ), team.getTitle() );
                log.error( "Error while importing team {}", team.getId(), e );
            }
        }
    }

    /**
     * Picks one of three paths for each resource: reuse an already-created person, create person
     * and resource together for a Jira user, or create a plain person first. Every resource is
     * isolated in its own try block.
     */
    private void importResources(
            DeepTeam team,
            long teamId,
            Map<Long, Long> personIdMapping,
            Map<Long, Long> resourceIdMapping )
    {
        for ( DeepResource resource : team.getResources() )
        {
            try
            {
                Person person = resource.getPerson();
                long originalResourceId = resource.getId();
                long newResourceId;

                // A person already created earlier in this call, by either path, only gets a new
                // resource through the bridge. This branch wins even for Jira users.
                if ( personIdMapping.containsKey( person.getId()) )
                {
                    //we have already imported this person, so only a new resource is created for it
                    newResourceId = resourceServiceBridge.createResource( createResourceRequest( teamId, resource,
                            personIdMapping.get( person.getId() )) );
                }
                else if ( person.getJiraUser().isPresent() )
                {
                    // Returns -1 when the Jira user is a DummyJiraUser. In that case no person or
                    // resource is created.
                    newResourceId = importPersonAndResourceWithJiraUser( teamId, resource, person, personIdMapping );
                }
                else
                {
                    // Here the person has no Jira user, so importPerson creates it and records it
                    // before the resource is created.
                    long personId = importPerson( person, personIdMapping );
                    newResourceId = resourceServiceBridge.createResource( createResourceRequest( teamId, resource, personId ) );
                }

                // The -1 sentinel means the resource was discarded. It gets no mapping entry and
                // no audit event.
                if ( newResourceId != -1)
                {
                    resourceIdMapping.put( originalResourceId, newResourceId );
                }
            }
            catch ( Exception e )
            {
                // The audit event carries only the source resource id.
                logResourceImportError( String.valueOf(resource.getId()) );
                log.error( "Error while importing resource {}", resource.getId(), e );
            }
        }
    }

    /**
     * Creates the person and its resource in a single ResourceService call, then adds the person's
     * abilities and records the person in the mapping. The return value is the new resource id, or
     * -1 for a placeholder user.
     */
    private long importPersonAndResourceWithJiraUser(
            long teamId, DeepResource resource, Person person,
            Map<Long, Long> personIdMapping ) throws Exception
    {
        // The emptiness test repeats the caller's check. The instanceof test filters out
        // DummyJiraUser values that came from the transformed export data.
        if ( person.getJiraUser().isEmpty() || person.getJiraUser().get() instanceof DummyJiraUser )
        {
            // placeholder users have no real Jira user, so the resource is discarded
            return -1;
        }

        // The description holds title, avatar and the Jira user id string.
        GeneralPersonDescription<String> personDescription = DefaultPersonDescriptionBuilder.builder()
                .setTitle( person.getTitle() )
                .setAvatarUrl( person.getAvatarUrl() )
                .setJiraUser( Optional.of( person.getJiraUser().get().getJiraUserId() ) )
                .build();

        // Availabilities are converted to the teams API type that ResourceService accepts. The
        // bridge path in createResourceRequest passes them unconverted.
        List<ResourceAvailability> apiAvailabilities = AvailabilityConverter.convertToApiEntity( resource.getAvailabilities() );

        FullResourceDescription resourceDescription = DefaultFullResourceDescriptionBuilder.builder()
                .setWeeklyHours( resource.getWeeklyHours() )
                .setAvailabilities( apiAvailabilities )
                .setJoinDate( resource.getJoinDate() )
                .setLeaveDate( resource.getLeaveDate() )
                .build();

        CreatePersonAndResourceRequest request = new CreatePersonAndResourceRequest( teamId, personDescription, resourceDescription );

        // The returned resource carries both the new resource id and the id of the person created
        // with it.
        Resource<FullResourceDescription> createdResource = resourceService.createPersonAndResource( request );

        long newPersonId = createdResource.getPersonId();
        long newResourceId = createdResource.getId();

        // Each ability is recreated on the new person by its skill id. A failure is audited with
        // the source ability id, and the remaining abilities continue.
        for ( Ability ability : person.getAbilities() )
        {
            try
            {
                abilityServiceBridge.create( newPersonId, ability.getSkillId());
            }
            catch ( Exception e )
            {
                logAbilityImportError( String.valueOf( ability.getId() ) );
                log.error( "Error while importing ability {}", ability.getId(), e );
            }
        }

        // Written only after creation succeeds, so a later resource of this person takes the reuse
        // branch instead of creating the person again.
        personIdMapping.put( person.getId(), newPersonId );

        return newResourceId;
    }

    /**
     * Returns the new person id, creating the person and its abilities only when the source id is
     * not yet mapped.
     */
    private long importPerson( Person person, Map<Long, Long> personIdMapping ) throws Exception
    {
        final long originalPersonId = person.getId();

        if ( personIdMapping.containsKey( originalPersonId ))
        {
            return personIdMapping.get( originalPersonId );
        }

        // The description maps the Jira user to its id. On the path from importResources the Jira
        // user is absent, so that field is empty.
        long newPersonId = personServiceBridge.createPerson( createPersonDescription( person ) );

        for ( Ability ability : person.getAbilities() )
        {
            try
            {
                abilityServiceBridge.create( newPersonId, ability.getSkillId());
            }
            catch ( Exception e )
            {
                logAbilityImportError( String.valueOf( ability.getId() ) );
                log.error( "Error while importing ability {}", ability.getId(), e );
            }
        }

        // Recording the id makes later resources of the same person reuse it.
        personIdMapping.put( originalPersonId, newPersonId );

        return newPersonId;
    }

    /**
     * Only title, shareable flag and avatar are carried into the new team. The source id and
     * resources are not.
     */
    private CreateTeamRequest createTeamRequest( Team team )
    {
        return new CreateTeamRequestBuilder()
                .setTitle( team.getTitle() )
                .setShareable( team.isShareable() )
                .setAvatarUrl( team.getAvatarUrl() )
                .build();
    }

    /**
     * The resource's weekly hours, availabilities and join and leave dates are copied as they are
     * onto the given new team and person ids.
     */
    private CreateResourceRequest createResourceRequest( long teamId, DeepResource resource, long personId )
    {
        return new CreateResourceRequestBuilder()
                .setTeamId( teamId )
                .setPersonId( personId )
                .setWeeklyHours( resource.getWeeklyHours() )
                .setAvailabilities( resource.getAvailabilities() )
                .setJoinDate( resource.getJoinDate() )
                .setLeaveDate( resource.getLeaveDate() )
                .build();
    }

    private PersonDescription createPersonDescription( Person person )
    {
        return new PersonDescriptionBuilder()
                .setTitle( person.getTitle() )
                .setAvatarUrl( person.getAvatarUrl() )
                .setJiraUserId( person.getJiraUser().map( JiraUser::getJiraUserId ) )
                .build();
    }

    /**
     * The team failure event carries the source team id and name.
     */
    private void logTeamImportError( String teamId, String teamName )
    {
        final String auditSummaryKey = "rm.jpo.audit.event.import.error.team.title";
        final AuditAttribute teamIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.team.id", teamId ).build();
        final AuditAttribute teamNameAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.team.name",teamName ).build();
        auditHelper.logImportObjectError(auditSummaryKey,
                List.of( teamIdAttribute, teamNameAttribute ) );
    }

    /**
     * The resource failure event carries only the source resource id.
     */
    private void logResourceImportError( String resourceId )
    {
        final String auditSummaryKey = "rm.jpo.audit.event.import.error.resource.title";
        final AuditAttribute resourceIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.resource.id", resourceId ).build();
        auditHelper.logImportObjectError(auditSummaryKey, List.of( resourceIdAttribute ) );
    }

    /**
     * The ability failure event carries only the source ability id, not the person or skill.
     */
    private void logAbilityImportError( String abilityId )
    {
        final String auditSummaryKey = "rm.jpo.audit.event.import.error.ability.title";
        final AuditAttribute abilityIdAttribute = AuditAttribute.fromI18nKeys(
                "rm.jpo.audit.event.attribute.source.ability.id", abilityId ).build();
        auditHelper.logImportObjectError( auditSummaryKey, List.of( abilityIdAttribute ) );
    }
}
