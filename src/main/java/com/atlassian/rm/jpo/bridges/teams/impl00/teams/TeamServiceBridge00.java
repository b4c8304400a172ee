/*
 * Creates teams, and builds the deep view of every team from three fetches in a fixed order. First
 * the teams are fetched, then the resources for those team ids, then the persons for the person
 * ids on those resources; each fetch needs the ids collected from the one before it. The results
 * are then joined in memory, team by team, into DefaultDeepTeam and DefaultDeepResource objects.
 * Persons come through PersonServiceBridgeProxy, so a missing person plugin surfaces as
 * PluginNotAvailableException.
 */
package com.atlassian.rm.jpo.bridges.teams.impl00.teams;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.bridges.teams.api.persons.Person;
import com.atlassian.rm.jpo.bridges.teams.api.persons.PersonServiceBridgeProxy;
import com.atlassian.rm.jpo.bridges.teams.api.teams.CreateTeamRequest;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepResource;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DefaultDeepResource;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DefaultDeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.TeamServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.impl00.resources.availability.AvailabilityConverter;
import com.atlassian.rm.teams.api.resource.FullResourceDescription;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.ResourceService;
import com.atlassian.rm.teams.api.team.GeneralTeamService;
import com.atlassian.rm.teams.api.team.Team;
import com.atlassian.rm.teams.api.team.data.DefaultTeamDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Serves all versions, so the version-aware proxy can select it for any of them.
 */
@Component("com.atlassian.rm.jpo.bridges.teams.impl00.teams.TeamServiceBridge00")
@SupportedVersions(all = true)
public class TeamServiceBridge00 implements TeamServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    private final PersonServiceBridgeProxy personServiceBridgeProxy;

    @Autowired
    public TeamServiceBridge00(final BundleServiceAccessorProvider bundleServiceAccessorProvider,
            final PersonServiceBridgeProxy personServiceBridgeProxy)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.personServiceBridgeProxy = personServiceBridgeProxy;
    }

    @Override
    public long createTeam(final CreateTeamRequest request) throws Exception
    {
        // Wraps the request's title, avatar URL and shareable flag in a DefaultTeamDescription and
        // returns the teams side's createTeam result.
        return bundleServiceAccessorProvider.createServiceAccessor(GeneralTeamService.class).perform(teamService ->
                teamService.createTeam(new DefaultTeamDescription(request.getTitle(), request.getAvatarUrl(),
                        request.isShareable())));
    }

    @Override
    public List<DeepTeam> getDeepTeams() throws Exception
    {
        final List<Team> teams = bundleServiceAccessorProvider.createServiceAccessor(GeneralTeamService.class)
                .perform(GeneralTeamService::getTeams);
        // A set, so that each team id is asked for only once when the resources are fetched.
        final Set<Long> teamIds = teams.stream().map(Team::getId).collect(Collectors.toSet());
        final List<Resource<FullResourceDescription>> resources = bundleServiceAccessorProvider
                .createServiceAccessor(ResourceService.class).perform(resourceService -> resourceService.getResources(teamIds));
        // Collecting person ids into a set means a person on several teams is fetched only once.
        final Map<Long, Person> persons = personServiceBridgeProxy.get()
                .getPersons(resources.stream().map(Resource::getPersonId).collect(Collectors.toSet()));

        final List<DeepTeam> deepTeams = new ArrayList<>();
        // Teams are added in the order getTeams returns them, and a team with no matching
        // resources gets an empty resource list.
        for (final Team team : teams)
        {
            final List<DeepResource> teamResources = new ArrayList<>();
            // Every resource is scanned once per team, so the work grows with teams times
            // resources; for example, 50 teams and 2,000 resources make 100,000 comparisons.
            for (final Resource<FullResourceDescription> resource : resources)
            {
                if (resource.getTeamId() == team.getId())
                {
                    final FullResourceDescription description = resource.getDescription();
                    // If the persons map has no entry for this person id, Map.get gives null and
                    // DefaultDeepResource rejects it, so the whole call fails instead of returning
                    // a resource without a person.
                    teamResources.add(new DefaultDeepResource(resource.getId(), persons.get(resource.getPersonId()),
                            description.getWeeklyHours(), description.getJoinDate(), description.getLeaveDate(),
                            AvailabilityConverter.convertToBridgeEntity(description.getAvailabilities())));
                }
            }
            // Only the id is read from the team itself; title, avatar URL and shareable come from
            // its description.
            deepTeams.add(new DefaultDeepTeam(team.getId(), team.getDescription().getTitle(),
                    team.getDescription().getAvatarUrl(), team.getDescription().isShareable(), teamResources));
        }
        return deepTeams;
    }
}
