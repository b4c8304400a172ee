/*
 * Top of the team export tree. The constructor converts each team of a TeamExportData into its
 * Gson form, and toTeamExportData converts them back, dropping teams that failed validation.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.jp.core.importexport.data.TeamExportData;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Objects;

public class GsonTeamExportData implements GsonEntity
{
    @Expose
    private List<GsonBridgeDeepTeam> teams;

    // constructors

    public GsonTeamExportData(TeamExportData data)
    {
        teams = data
                .teams()
                .stream()
                .map(GsonBridgeDeepTeam::fromDeepTeam)
                .toList();
    }

    // getters/setters

    public List<GsonBridgeDeepTeam> getTeams()
    {
        return teams;
    }

    // public methods

    public TeamExportData toTeamExportData()
    {
        // Unlike the nested lists, teams is not null-checked, so input without a teams field
        // throws NullPointerException here.
        return new TeamExportData(
                teams
                        .stream()
                        .map(GsonBridgeDeepTeam::toDeepTeam)
                        .filter(Objects::nonNull)
                        .toList()
        );
    }
}
