/*
 * Adapts skill lookup, creation, update and deletion to a SkillService reached through a bundle
 * service accessor, converting between the bridge's skill and request types and the teams API's
 * own. Each method gets a new accessor from the provider and runs a lambda in perform. Methods
 * with a try block send any failure to ExceptionHandler, which always throws a bridge exception.
 * In every method the accessor is created before the try, so an exception while creating it
 * escapes untranslated. getSkillService returns the service itself without translating anything.
 */
package com.atlassian.rm.jpo.bridges.teams.impl00.skills;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.PluginNotAvailableException;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.bridges.teams.api.RelatedEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementEntityNotAvailableException;
import com.atlassian.rm.jpo.bridges.teams.api.TeamManagementException;
import com.atlassian.rm.jpo.bridges.teams.api.skills.CreateSkillRequest;
import com.atlassian.rm.jpo.bridges.teams.api.skills.DefaultSkill;
import com.atlassian.rm.jpo.bridges.teams.api.skills.Skill;
import com.atlassian.rm.jpo.bridges.teams.api.skills.SkillServiceBridge;
import com.atlassian.rm.jpo.bridges.teams.api.skills.UpdateSkillRequest;
import com.atlassian.rm.jpo.bridges.teams.impl00.common.ExceptionHandler;
import com.atlassian.rm.teams.api.skill.SkillDescription;
import com.atlassian.rm.teams.api.skill.SkillService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.bridges.teams.impl00.skills.SkillServiceBridge00")
@SupportedVersions(all = true)
public class SkillServiceBridge00 implements SkillServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    public SkillServiceBridge00(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    @Override
    public Map<Long, Skill> get(final Collection<Long> ids) throws TeamManagementException, PluginNotAvailableException, RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException
    {
        // Created outside the try, so exceptions from createServiceAccessor bypass
        // ExceptionHandler.
        final BundleServiceAccessor<SkillService> bundleServiceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(SkillService.class);

        try
        {
            return bundleServiceAccessor.perform(skillService ->
            {
                // The ids are copied into a HashSet, so duplicates collapse: [3, 3, 7] is sent as
                // {3, 7}. An id for which the service returns no skill has no key in the result
                // map.
                final List<com.atlassian.rm.teams.api.skill.Skill> apiSkills = skillService.getSkills(new HashSet<>(ids));
                final Map<Long, Skill> skillMap = new HashMap<>();
                for (final com.atlassian.rm.teams.api.skill.Skill apiSkill : apiSkills)
                {
                    // Only the id, title and shareable flag carry over into DefaultSkill; if the
                    // returned list held the same id twice, the later put would overwrite the
                    // earlier entry.
                    final Skill bridgeSkill = new DefaultSkill(apiSkill.getId(), apiSkill.getSkillDescription().getTitle(), apiSkill.getSkillDescription().isShareable());
                    skillMap.put(apiSkill.getId(), bridgeSkill);
                }
                return skillMap;
            });
        }
        catch (final Exception e)
        {
            return ExceptionHandler.handleException(e);
        }
    }

    @Override
    public Set<Long> getSkillIds() throws TeamManagementException,
            TeamManagementEntityNotAvailableException,
            RelatedEntityNotAvailableException,
            PluginNotAvailableException
    {
        final BundleServiceAccessor<SkillService> bundleServiceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(SkillService.class);

        try
        {
            // The set from the service is returned as is, with no conversion.
            return bundleServiceAccessor.perform(SkillService::getSkillIdsWithoutPermissionCheck);
        }
        catch (final Exception e)
        {
            return ExceptionHandler.handleException(e);
        }
    }

    @Override
    public long create(final CreateSkillRequest createSkillRequest) throws TeamManagementException, PluginNotAvailableException, RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException
    {
        final BundleServiceAccessor<SkillService> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(SkillService.class);
        try
        {
            // The anonymous SkillDescription reads title and shareable from createSkillRequest
            // each time the service calls it, not once here; addSkill's long result is returned as
            // the new skill's id.
            return bundleServiceAccessor.perform((skillService) -> skillService.addSkill(new SkillDescription()
            {
                @Override
                public String getTitle()
                {
                    return createSkillRequest.getTitle();
                }

                @Override
                public boolean isShareable()
                {
                    return createSkillRequest.isShareable();
                }
            }));
        }
        catch (final Exception e)
        {
            return ExceptionHandler.handleException(e);
        }
    }

    @Override
    public boolean delete(final long id) throws TeamManagementException, PluginNotAvailableException, RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException
    {
        final BundleServiceAccessor<SkillService> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(SkillService.class);

        try
        {
            // The boolean is the service's removeSkill result, passed through unchanged.
            return bundleServiceAccessor.perform((skillService) -> skillService.removeSkill(id));
        }
        catch (final Exception e)
        {
            return ExceptionHandler.handleException(e);
        }
    }

    @Override
    public boolean deleteIfNotShared(final long id) throws TeamManagementException, PluginNotAvailableException, RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException
    {
        final BundleServiceAccessor<SkillService> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(SkillService.class);

        try
        {
            // Same as delete but calls removeSkillIfNotShared; its boolean is returned unchanged.
            return bundleServiceAccessor.perform((skillService) -> skillService.removeSkillIfNotShared(id));
        }
        catch (final Exception e)
        {
            return ExceptionHandler.handleException(e);
        }
    }

    @Override
    public void update(final UpdateSkillRequest updateSkillRequest) throws TeamManagementException, PluginNotAvailableException, RelatedEntityNotAvailableException, TeamManagementEntityNotAvailableException
    {
        final BundleServiceAccessor<SkillService> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(SkillService.class);

        try
        {
            bundleServiceAccessor.perform((skillService) ->
            {
                // Only the id is read eagerly; title and shareable stay Optionals read from the
                // bridge request when the service asks. The bridge getter spelled getSharable
                // feeds the API's getShareable.
                skillService.update(updateSkillRequest.getSkillId(), new com.atlassian.rm.teams.api.skill.UpdateSkillRequest()
                {
                    @Override
                    public Optional<String> getTitle()
                    {
                        return updateSkillRequest.getTitle();
                    }

                    @Override
                    public Optional<Boolean> getShareable()
                    {
                        return updateSkillRequest.getSharable();
                    }
                });

                // perform needs a result from its lambda, so this void operation returns null,
                // which update then ignores.
                return null;
            });
        }
        catch (final Exception e)
        {
            // The result is discarded because handleException always throws, so update never
            // completes normally after a failure.
            ExceptionHandler.handleException(e);
        }
    }

    @Override
    public SkillService getSkillService() throws Exception
    {
        final BundleServiceAccessor<SkillService> bundleServiceAccessor =
                bundleServiceAccessorProvider.createServiceAccessor(SkillService.class);

        // As in getAbilityService, the service escapes perform, and exceptions from this method
        // reach the caller without translation.
        return bundleServiceAccessor.perform((skillService) -> skillService);
    }
}
