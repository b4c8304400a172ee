/*
 * Represents a team and its resources as Gson fields for export and import. fromDeepTeam copies
 * the title, shareable flag and avatar URL and converts each resource downward. toDeepTeam
 * rebuilds a DefaultDeepTeam, converting the resources back and leaving out any that came back
 * null. A team that fails validation is logged by id and returned as null for the caller to
 * filter.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DeepTeam;
import com.atlassian.rm.jpo.bridges.teams.api.teams.DefaultDeepTeam;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonBridgeDeepTeam implements GsonEntity {
    private static final Logger log = LoggerFactory.getLogger(GsonBridgeDeepTeam.class);

    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private Boolean shareable;
    @Expose
    private String avatarUrl;
    @Expose
    private List<GsonBridgeDeepResource> resources;

    // constructors

    public GsonBridgeDeepTeam() {
    }

    private GsonBridgeDeepTeam(
            final long id,
            final String title,
            final boolean shareable,
            final String avatarUrl,
            final List<GsonBridgeDeepResource> resources
    ) {
        this.id = id;
        this.title = title;
        this.shareable = shareable;
        this.avatarUrl = avatarUrl;
        this.resources = resources;
    }

    /**
     * Each resource is converted with fromDeepResource, which in turn converts its person and
     * availabilities.
     */
    public static GsonBridgeDeepTeam fromDeepTeam(DeepTeam team) {
        return new GsonBridgeDeepTeam(
                team.getId(),
                team.getTitle(),
                team.isShareable(),
                team.getAvatarUrl().orElse(null),
                team.getResources()
                        .stream()
                        .map(GsonBridgeDeepResource::fromDeepResource)
                        .toList()
        );
    }

    // getters/setters

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getShareable() {
        return shareable;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public List<GsonBridgeDeepResource> getResources() {
        return resources;
    }

    public DeepTeam toDeepTeam() {
        try {
            // A missing shareable flag is read as false, a missing avatar URL as an empty Optional
            // and a missing resource list as empty. For example, a JSON team with only id and
            // title reaches DefaultDeepTeam as non-shareable, with no avatar and no resources.
            return new DefaultDeepTeam(
                    id,
                    title,
                    Optional.ofNullable(avatarUrl),
                    shareable != null && shareable,
                    resources != null
                            ? resources.stream()
                            .map(GsonBridgeDeepResource::toDeepResource)
                            .filter(Objects::nonNull)
                            .toList()
                            : Collections.emptyList()
            );
        } catch (DataValidationException e) {
            // GsonTeamExportData.toTeamExportData drops this null, so one invalid team does not
            // stop the others from being imported.
            log.error("Error while reading Team {}. Skipping.", id, e);
            return null;
        }
    }
}
