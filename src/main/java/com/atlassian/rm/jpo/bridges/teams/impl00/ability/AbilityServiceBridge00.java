/*
 * Adapts ability creation and deletion to an AbilityService reached through a bundle service
 * accessor. Each call asks the provider for a new accessor, runs its work inside perform and
 * passes any exception to ExceptionHandler, which rethrows it as one of the bridge's own exception
 * types. create wraps the person and skill ids in a CreateAbilityRequest that names the skill by
 * id only and returns the id from the service's response. getAbilityService instead hands the
 * service object out and lets exceptions pass unmapped.
 */
package com.atlassian.rm.jpo.bridges.teams.impl00.ability;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.bridges.teams.api.RelatedEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementException;
import com.atlassian.rm.jpo.bridges.teams.api.ability.AbilityServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.impl00.common.ExceptionHandler;
import com.atlassian.rm.teams.api.ability.AbilityService;
import com.atlassian.rm.teams.api.ability.CreateAbilityRequest;
import com.atlassian.rm.teams.api.ability.CreateAbilityResponse;
import com.atlassian.rm.teams.api.skill.SkillDescription;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.jpo.bridges.teams.impl00.ability.AbilityServiceBridge00")
@SupportedVersions (all = true)
class AbilityServiceBridge00 implements AbilityServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    AbilityServiceBridge00(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public boolean delete(final long id) throws TeamManagementException, TeamManagementEntityNotAvailableException,
            RelatedEntityNotAvailableException, PluginNotAvailableException
    {
        try
        {
            // The accessor is created inside the try, so a failure to obtain it is also translated
            // by ExceptionHandler.
            final BundleServiceAccessor<AbilityService> bundleServiceAccessor =
                    bundleServiceAccessorProvider.createServiceAccessor(AbilityService.class);
            return bundleServiceAccessor.perform(abilityService -> abilityService.delete(id));
        }
        catch (final Exception e)
        {
            // handleException never returns normally; its generic result only lets this line
            // compile as the method's return value.
            return ExceptionHandler.handleException(e);
        }
    }

    @Override
    public long create(final long personId, final long skillId) throws TeamManagementException,
            TeamManagementEntityNotAvailableException, RelatedEntityNotAvailableException, PluginNotAvailableException
    {
        try
        {
            final BundleServiceAccessor<AbilityService> bundleServiceAccessor =
                    bundleServiceAccessorProvider.createServiceAccessor(AbilityService.class);

            return bundleServiceAccessor.perform(abilityService ->
            {
                // The request object is built inside the lambda, so it exists only once perform
                // has supplied the service.
                final CreateAbilityResponse createAbilityResponse = abilityService.create(new CreateAbilityRequest()
                {
                    @Override
                    public long getPersonId()
                    {
                        return personId;
                    }

                    @Override
                    public Optional<Long> getSkillId()
                    {
                        // skillId is a primitive long, so Optional.of never sees null here.
                        return Optional.of(skillId);
                    }

                    @Override
                    public Optional<SkillDescription> getSkillDescription()
                    {
                        // No description is sent; the skill is identified only by the id above.
                        return Optional.empty();
                    }
                });

                // The service's ability id becomes perform's result and, through it, create's
                // return value.
                return createAbilityResponse.getAbilityId();
            });
        }
        catch (final Exception e)
        {
            return ExceptionHandler.handleException(e);
        }
    }

    @Override
    public AbilityService getAbilityService() throws Exception
    {
        final BundleServiceAccessor<AbilityService> bundleServiceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(AbilityService.class);
        // The identity lambda returns the service out of perform, so later calls on it happen
        // outside perform and outside any exception translation.
        return bundleServiceAccessor.perform((abilityService) -> abilityService);
    }
}
