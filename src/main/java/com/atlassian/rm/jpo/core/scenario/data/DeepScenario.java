/*
 * Read view of a scenario with one list per kind of item it changes, on top of the scenario's own
 * description fields. The lists are Guava ImmutableLists, so callers cannot change them in place.
 */
package com.atlassian.rm.jpo.core.scenario.data;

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

/**
 * A scenario with every item it changes.
 */
public interface DeepScenario extends ScenarioDescription
{
    ImmutableList<ScenarioIssue> getIssues();

    /**
     * The only setter: the issues alone can be replaced on an existing instance, by passing a
     * whole new list.
     */
    void setIssues(ImmutableList<ScenarioIssue> issues);

    ImmutableList<ScenarioTeam> getTeams();

    ImmutableList<ScenarioResource> getResources();

    ImmutableList<ScenarioPerson> getPersons();

    ImmutableList<ScenarioVersion> getVersions();

    ImmutableList<ScenarioXProjectVersion> getXProjectVersions();

    ImmutableList<ScenarioTheme> getThemes();

    ImmutableList<ScenarioStage> getStages();

    ImmutableList<ScenarioSkill> getSkills();

    ImmutableList<ScenarioAbility> getAbilities();

    ImmutableList<ScenarioIssueLink> getIssueLinks();

    ImmutableList<ScenarioPlannedCapacity> getPlannedCapacities();
}
