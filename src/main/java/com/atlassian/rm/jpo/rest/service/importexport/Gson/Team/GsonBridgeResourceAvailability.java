/*
 * Stores a resource availability with its weekly hours, optional title, start and end as Gson
 * fields. fromResourceAvailability copies these from the bridge object. toResourceAvailability
 * rebuilds a DefaultResourceAvailability and returns null on a validation failure, so the
 * enclosing resource can drop this entry.
 */
package com.atlassian.rm.jpo.rest.service.importexport.Gson.Team;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.DefaultResourceAvailability;
import com.atlassian.rm.jpo.bridges.teams.api.resources.availability.ResourceAvailability;
import com.google.gson.annotations.Expose;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonBridgeResourceAvailability implements GsonEntity {
    private static final Logger log = LoggerFactory.getLogger(GsonBridgeResourceAvailability.class);

    @Expose
    private Double weeklyHours;
    @Expose
    private String title;
    @Expose
    private Long start;
    @Expose
    private Long end;

    // constructors

    public GsonBridgeResourceAvailability() {
    }

    /**
     * Hours, start and end are passed straight from the source getters without any Optional
     * handling; only the title may be null.
     */
    private GsonBridgeResourceAvailability(final double weeklyHours, final String title, final long start, final long end) {
        this.weeklyHours = weeklyHours;
        this.title = title;
        this.start = start;
        this.end = end;
    }

    /**
     * An absent title becomes null here and goes back into DefaultResourceAvailability as that
     * null, not as an Optional.
     */
    static GsonBridgeResourceAvailability fromResourceAvailability(ResourceAvailability availability) {
        return new GsonBridgeResourceAvailability(
                availability.getWeeklyHours(),
                availability.getTitle().orElse(null),
                availability.getStart(),
                availability.getEnd()
        );
    }

    // getters/setters

    public Double getWeeklyHours() {
        return weeklyHours;
    }

    public String getTitle() {
        return title;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public ResourceAvailability toResourceAvailability() {
        try {
            return new DefaultResourceAvailability(weeklyHours, title, start, end);
        } catch (DataValidationException e) {
            // The failure is logged by title, which may be null.
            // GsonBridgeDeepResource.toDeepResource filters out the null return.
            log.error("Error while reading Availability {}. Skipping.", title, e);
            return null;
        }
    }
}
