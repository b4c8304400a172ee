/*
 * Holds one scenario for export: its description fields and one Gson list for each kind of
 * scenario item. The constructor maps each item list of a DeepScenario through that kind's Gson
 * constructor. toDeepScenario does the reverse: it calls each item's converter and passes the
 * custom field transformer only to issues. An exception from any converter propagates, so one bad
 * item fails the whole scenario.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Scenario;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jpo.core.customfields.CustomFieldValueTransformer;
import com.atlassian.rm.jpo.core.scenario.data.DeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.DefaultDeepScenario;
import com.atlassian.rm.jpo.core.scenario.data.DefaultScenarioDescription;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A scenario with all its items, as exported.
 */
public class GsonDeepScenario implements GsonEntity
{
    @Expose
    private long scenarioId;
    @Expose
    private long planId;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String color;
    @Expose
    private List<GsonScenarioIssue> issues;
    @Expose
    private List<GsonScenarioTeam> teams;
    @Expose
    private List<GsonScenarioResource> resources;
    @Expose
    private List<GsonScenarioPerson> persons;
    @Expose
    private List<GsonScenarioVersion> versions;
    @Expose
    private List<GsonScenarioXProjectVersion> xProjectVersions;
    @Expose
    private List<GsonScenarioTheme> themes;
    @Expose
    private List<GsonScenarioStage> stages;
    @Expose
    private List<GsonScenarioSkill> skills;
    @Expose
    private List<GsonScenarioAbility> abilities;
    @Expose
    private List<GsonScenarioIssueLink> issueLinks;
    @Expose
    private List<GsonScenarioPlannedCapacity> plannedCapacities;

    /**
     * map streams each list directly, so every list getter must return a non-null list on export,
     * while reading tolerates missing lists.
     */
    public GsonDeepScenario(final DeepScenario scenario)
    {
        this.scenarioId = scenario.getScenarioId();
        this.planId = scenario.getPlanId();
        this.title = scenario.getTitle();
        this.description = scenario.getDescription();
        this.color = scenario.getColor();
        this.issues = map(scenario.getIssues(), GsonScenarioIssue::new);
        this.teams = map(scenario.getTeams(), GsonScenarioTeam::new);
        this.resources = map(scenario.getResources(), GsonScenarioResource::new);
        this.persons = map(scenario.getPersons(), GsonScenarioPerson::new);
        this.versions = map(scenario.getVersions(), GsonScenarioVersion::new);
        this.xProjectVersions = map(scenario.getXProjectVersions(), GsonScenarioXProjectVersion::new);
        this.themes = map(scenario.getThemes(), GsonScenarioTheme::new);
        this.stages = map(scenario.getStages(), GsonScenarioStage::new);
        this.skills = map(scenario.getSkills(), GsonScenarioSkill::new);
        this.abilities = map(scenario.getAbilities(), GsonScenarioAbility::new);
        this.issueLinks = map(scenario.getIssueLinks(), GsonScenarioIssueLink::new);
        this.plannedCapacities = map(scenario.getPlannedCapacities(), GsonScenarioPlannedCapacity::new);
    }

    /**
     * The id is exposed so that a caller can name a scenario that fails to convert.
     */
    public long getScenarioId()
    {
        return scenarioId;
    }

    public DeepScenario toDeepScenario(final CustomFieldValueTransformer transformer) throws Exception
    {
        // The lists must be passed in the same order as create's parameters. The description gets
        // the plain fields, with planId last.
        return DefaultDeepScenario.create(new DefaultScenarioDescription(scenarioId, title, description, color, planId),
                read(issues, issue -> issue.toScenarioIssue(transformer)),
                read(teams, GsonScenarioTeam::toScenarioTeam),
                read(resources, GsonScenarioResource::toScenarioResource),
                read(persons, GsonScenarioPerson::toScenarioPerson),
                read(versions, GsonScenarioVersion::toScenarioVersion),
                read(xProjectVersions, GsonScenarioXProjectVersion::toScenarioXProjectVersion),
                read(themes, GsonScenarioTheme::toScenarioTheme),
                read(stages, GsonScenarioStage::toScenarioStage),
                read(skills, GsonScenarioSkill::toScenarioSkill),
                read(abilities, GsonScenarioAbility::toScenarioAbility),
                read(issueLinks, GsonScenarioIssueLink::toScenarioIssueLink),
                read(plannedCapacities, GsonScenarioPlannedCapacity::toScenarioPlannedCapacity));
    }

    /**
     * Keeps the source order and returns an unmodifiable list.
     */
    private static <S, G> List<G> map(final List<S> items, final Function<S, G> toGson)
    {
        return items.stream().map(toGson).toList();
    }

    /**
     * Lets an item converter throw checked exceptions, which java.util.function.Function does not
     * allow.
     */
    @FunctionalInterface
    private interface Reader<G, T>
    {
        T read(G gson) throws Exception;
    }

    /**
     * A list missing from the file reads as empty.
     */
    private static <G, T> List<T> read(final List<G> items, final Reader<G, T> reader) throws Exception
    {
        // For example, a file with no "stages" key leaves stages null, which reads as an empty
        // list. A failing item stops the loop and the exception propagates.
        final List<T> result = new ArrayList<>();
        if (items != null)
        {
            for (final G item : items)
            {
                result.add(reader.read(item));
            }
        }
        return result;
    }
}
