/*
 * Bundles one scenario's descriptive values with all of its entities as immutable lists: issues,
 * teams, resources, persons, versions, cross-project versions, themes, stages, skills, abilities,
 * issue links and planned capacities. Callers build it through the static create factory. create
 * passes each argument through notNull and snapshots every Iterable into an ImmutableList before
 * the private constructor stores them. After construction only the issue list can be replaced,
 * through setIssues; every other list stays fixed for the life of the object.
 */
package com.atlassian.rm.jpo.core.scenario.data;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.basics.scenario.ScenarioDescription;
import com.atlassian.rm.jpo.core.scenario.ability.data.ScenarioAbility;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.core.scenario.issuelink.data.ScenarioIssueLink;
import com.atlassian.rm.jpo.core.scenario.person.data.ScenarioPerson;
import com.atlassian.rm.jpo.core.scenario.plannedcapacity.data.ScenarioPlannedCapacity;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResource;
import com.atlassian.rm.jpo.core.scenario.skill.data.ScenarioSkill;
import com.atlassian.rm.jpo.core.scenario.stage.data.ScenarioStage;
import com.atlassian.rm.jpo.core.scenario.team.data.ScenarioTeam;
import com.atlassian.rm.jpo.core.scenario.theme.data.ScenarioTheme;
import com.atlassian.rm.jpo.core.scenario.version.data.ScenarioVersion;
import com.atlassian.rm.jpo.core.scenario.xprojectversion.data.ScenarioXProjectVersion;
import com.google.common.collect.ImmutableList;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

/**
 * Extends the scenario description type, so an instance can be handed anywhere a plain description
 * is expected while also carrying the scenario's full content.
 */
public class DefaultDeepScenario extends DefaultScenarioDescription implements DeepScenario
{
    /**
     * Left non-final, unlike the other lists, so setIssues can swap in a new issue list after
     * construction; getIssues returns whichever list was set last.
     */
    private ImmutableList<ScenarioIssue> issues;
    private final ImmutableList<ScenarioTeam> teams;
    private final ImmutableList<ScenarioResource> resources;
    private final ImmutableList<ScenarioPerson> persons;
    private final ImmutableList<ScenarioVersion> versions;
    private final ImmutableList<ScenarioXProjectVersion> xProjectVersions;
    private final ImmutableList<ScenarioTheme> themes;
    private final ImmutableList<ScenarioStage> stages;
    private final ImmutableList<ScenarioSkill> skills;
    private final ImmutableList<ScenarioAbility> abilities;
    private final ImmutableList<ScenarioIssueLink> issueLinks;
    private final ImmutableList<ScenarioPlannedCapacity> plannedCapacities;

    /**
     * Private so that instances come only from create, which supplies each list as an
     * ImmutableList copy; the constructor itself does no checks and stores the references exactly
     * as given.
     */
    private DefaultDeepScenario(final ScenarioDescription scenarioDescription,
            final ImmutableList<ScenarioIssue> issues,
            final ImmutableList<ScenarioTeam> teams,
            final ImmutableList<ScenarioResource> resources,
            final ImmutableList<ScenarioPerson> persons,
            final ImmutableList<ScenarioVersion> versions,
            final ImmutableList<ScenarioXProjectVersion> xProjectVersions,
            final ImmutableList<ScenarioTheme> themes,
            final ImmutableList<ScenarioStage> stages,
            final ImmutableList<ScenarioSkill> skills,
            final ImmutableList<ScenarioAbility> abilities,
            final ImmutableList<ScenarioIssueLink> issueLinks, final ImmutableList<ScenarioPlannedCapacity> plannedCapacities)
    {
        // The id, title, description, color and plan id are copied one by one into the superclass
        // fields, so the passed scenarioDescription object itself is not retained.
        super(scenarioDescription.getScenarioId(), scenarioDescription.getTitle(), scenarioDescription.getDescription(), scenarioDescription.getColor(), scenarioDescription.getPlanId());
        this.issues = issues;
        this.teams = teams;
        this.resources = resources;
        this.persons = persons;
        this.versions = versions;
        this.xProjectVersions = xProjectVersions;
        this.themes = themes;
        this.stages = stages;
        this.skills = skills;
        this.abilities = abilities;
        this.issueLinks = issueLinks;
        this.plannedCapacities = plannedCapacities;
    }

    @Override
    public ImmutableList<ScenarioIssue> getIssues()
    {
        return issues;
    }

    @Override
    public void setIssues(final ImmutableList<ScenarioIssue> issues)
    {
        // No notNull check or copy happens here, unlike in create, so the value passed is exactly
        // what getIssues returns afterward.
        this.issues = issues;
    }

    @Override
    public ImmutableList<ScenarioTeam> getTeams()
    {
        return teams;
    }

    @Override
    public ImmutableList<ScenarioResource> getResources()
    {
        return resources;
    }

    @Override
    public ImmutableList<ScenarioPerson> getPersons()
    {
        return persons;
    }

    @Override
    public ImmutableList<ScenarioVersion> getVersions()
    {
        return versions;
    }

    @Override
    public ImmutableList<ScenarioXProjectVersion> getXProjectVersions()
    {
        return xProjectVersions;
    }

    @Override
    public ImmutableList<ScenarioTheme> getThemes()
    {
        return themes;
    }

    @Override
    public ImmutableList<ScenarioStage> getStages()
    {
        return stages;
    }

    @Override
    public ImmutableList<ScenarioSkill> getSkills()
    {
        return skills;
    }

    @Override
    public ImmutableList<ScenarioAbility> getAbilities()
    {
        return abilities;
    }

    @Override
    public ImmutableList<ScenarioIssueLink> getIssueLinks()
    {
        return issueLinks;
    }

    @Override
    public ImmutableList<ScenarioPlannedCapacity> getPlannedCapacities()
    {
        return plannedCapacities;
    }
    
    /**
     * Each Iterable is copied with ImmutableList.copyOf, so later changes to the caller's
     * collections are not seen here, and a null element inside any of them makes copyOf throw
     * NullPointerException. An empty Iterable yields an empty list, not an error.
     */
    public static DefaultDeepScenario create(final ScenarioDescription scenarioDescription,
            final Iterable<ScenarioIssue> issues,
            final Iterable<ScenarioTeam> teams,
            final Iterable<ScenarioResource> resources,
            final Iterable<ScenarioPerson> persons,
            final Iterable<ScenarioVersion> versions,
            final Iterable<ScenarioXProjectVersion> xProjectVersions,
            final Iterable<ScenarioTheme> themes,
            final Iterable<ScenarioStage> stages,
            final Iterable<ScenarioSkill> skills,
            final Iterable<ScenarioAbility> abilities,
            final Iterable<ScenarioIssueLink> issueLinks, final Iterable<ScenarioPlannedCapacity> plannedCapacities)
            throws DataValidationException
    {
        // Java evaluates these arguments left to right, so the description is checked first, then
        // issues, then teams, and so on; the first argument that throws stops the remaining ones
        // from being evaluated.
        return new DefaultDeepScenario(
                notNull(scenarioDescription),
                ImmutableList.copyOf(notNull(issues)),
                ImmutableList.copyOf(notNull(teams)),
                ImmutableList.copyOf(notNull(resources)),
                ImmutableList.copyOf(notNull(persons)),
                ImmutableList.copyOf(notNull(versions)),
                ImmutableList.copyOf(notNull(xProjectVersions)),
                ImmutableList.copyOf(notNull(themes)),
                ImmutableList.copyOf(notNull(stages)),
                ImmutableList.copyOf(notNull(skills)),
                ImmutableList.copyOf(notNull(abilities)),
                ImmutableList.copyOf(notNull(issueLinks)),
                ImmutableList.copyOf(notNull(plannedCapacities)));
    }
}
