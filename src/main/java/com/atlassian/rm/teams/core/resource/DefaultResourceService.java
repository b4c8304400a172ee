/*
 * Exposes resource operations as a Spring service. The create methods run inside
 * inDatabaseTransaction on one connection. createPersonAndResource first creates the person
 * through PersonService and then stores the resource for that person. createResource stores a
 * resource for an existing person id. getResources reads through ResourcePersistence with no
 * transaction of its own.
 */
package com.atlassian.rm.teams.core.resource;

import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.teams.api.person.PersonService;
import com.atlassian.rm.teams.api.resource.CreatePersonAndResourceRequest;
import com.atlassian.rm.teams.api.resource.FullResourceDescription;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.ResourceService;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.resource.DefaultResourceService")
@ExportAsService
public class DefaultResourceService implements ResourceService
{
    private final ResourcePersistence resourcePersistence;
    private final PersonService personService;
    private final TransactionHandler transactionHandler;

    @Autowired
    public DefaultResourceService(final ResourcePersistence resourcePersistence, final PersonService personService,
            final TransactionHandler transactionHandler)
    {
        this.resourcePersistence = resourcePersistence;
        this.personService = personService;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Resource<FullResourceDescription> createPersonAndResource(final CreatePersonAndResourceRequest request)
            throws Exception
    {
        return transactionHandler.inDatabaseTransaction(registry -> registry.run(connection ->
        {
            // the person service's statements run on this transaction's connection too
            final long personId = personService.createPerson(request.personDescription());
            // The person insert must come first, since its generated id becomes the resource's
            // person id.
            final long id = resourcePersistence.insert(connection, request.teamId(), personId, request.resourceDescription());
            // The result is built from the request and the new ids rather than read back, so it
            // holds the request's description exactly as given.
            return new ResourcePersistence.DefaultResource(id, request.teamId(), personId, request.resourceDescription());
        }));
    }

    @Override
    public long createResource(final long teamId, final long personId, final FullResourceDescription description)
            throws Exception
    {
        // The insert writes the resource row and its availability rows, so the transaction keeps
        // them together.
        return transactionHandler.inDatabaseTransaction(registry -> registry.run(connection ->
                resourcePersistence.insert(connection, teamId, personId, description)));
    }

    @Override
    public List<Resource<FullResourceDescription>> getResources(final Set<Long> teamIds) throws Exception
    {
        // Returns the resources of all the given teams, ordered by resource id.
        return resourcePersistence.getForTeams(teamIds);
    }
}
