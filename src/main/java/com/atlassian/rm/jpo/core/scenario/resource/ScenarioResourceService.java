/*
 * Adds, updates and deletes scenario resources through ScenarioItemService, building a
 * DefaultScenarioResource for each key and type that the base class supplies. Adding checks the
 * team and person keys first. Update and delete pass empty person and team values, so within this
 * service those two links are set only when a resource is created.
 */
package com.atlassian.rm.jpo.core.scenario.resource;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.jpo.core.scenario.common.ScenarioItemService;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioItemDeleteRequest;
import com.atlassian.rm.jpo.core.scenario.common.data.BatchScenarioUpdateRequest;
import com.atlassian.rm.jpo.core.scenario.common.result.ScenarioOperationResult;
import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;
import com.atlassian.rm.jpo.core.scenario.resource.data.DefaultScenarioResource;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResource;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceAddRequest;
import com.atlassian.rm.jpo.core.scenario.resource.data.ScenarioResourceDescription;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.common.basics.validation.Validation.notNull;

@Component("com.atlassian.rm.jpo.core.scenario.resource.ScenarioResourceService")
public class ScenarioResourceService extends ScenarioItemService<ScenarioResource>
{
    @Autowired
    public ScenarioResourceService(final ScenarioResourcePersistence persistence)
    {
        super(persistence);
    }

    /**
     * A resource belongs to a team and is a person, so both keys must be given.
     */
    public ScenarioOperationResult addResource(final ScenarioResourceAddRequest request) throws Exception
    {
        // The team key goes through notNull before anything is built. The person key arrives as an
        // Optional, and an empty one raises DataValidationException, so no item is added without
        // both.
        final String teamItemKey = notNull(request.teamItemKey());
        final String personItemKey = request.personItemKey()
                .orElseThrow(() -> new DataValidationException("a resource needs a person item key"));
        // The description is read once, outside the factory. Its weekly hours, join date, leave
        // date and availabilities are passed to the resource that addItem builds.
        final ScenarioResourceDescription d = request.description();
        // Both keys are wrapped back into Optional.of here, because they were checked above and
        // are known to be present.
        return addItem(request.scenario(), (key, type) -> new DefaultScenarioResource(key, Optional.of(personItemKey),
                Optional.of(teamItemKey), type, d.getWeeklyHours(), d.getJoinDate(), d.getLeaveDate(), d.getAvailabilities()));
    }

    public ScenarioOperationResult updateResource(final BatchScenarioUpdateRequest<ScenarioResourceDescription> request)
            throws Exception
    {
        final ScenarioResourceDescription d = request.description();
        // Every key in the batch gets a resource with the same four values from one description,
        // while person and team stay Optional.empty(). An update therefore carries no change to
        // which person or team a resource belongs to.
        return updateItems(request.scenario(), request.itemKeys(), (key, type) -> new DefaultScenarioResource(key,
                Optional.empty(), Optional.empty(), type, d.getWeeklyHours(), d.getJoinDate(), d.getLeaveDate(), d.getAvailabilities()));
    }

    public ScenarioOperationResult deleteResource(final BatchScenarioItemDeleteRequest request) throws Exception
    {
        // Delete needs only the key and type. Every other value is a fresh unchanged marker, and
        // person and team are empty, so no field data is passed along with the removal.
        return deleteItems(request.scenario(), request.itemKeys(), (key, type) -> new DefaultScenarioResource(key,
                Optional.empty(), Optional.empty(), type, ScenarioField.createUnchanged(), ScenarioField.createUnchanged(),
                ScenarioField.createUnchanged(), ScenarioField.createUnchanged()));
    }
}
