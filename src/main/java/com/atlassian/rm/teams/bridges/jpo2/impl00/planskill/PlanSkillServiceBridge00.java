/*
 * Forwards skill-to-plan queries and deletions to a plan skill service in another bundle. Every
 * method creates its own service accessor from the provider and runs a single delegate call inside
 * perform, returning the delegate's result as it is. No state is kept between calls other than the
 * provider, so the methods can be called in any order.
 */
package com.atlassian.rm.teams.bridges.jpo2.impl00.planskill;

import com.atlassian.rm.common.bridges.api.SupportedVersions;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessor;
import com.atlassian.rm.common.bridges.api.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.rm.jpo.api.planskill.PlanSkillService;
import com.atlassian.rm.teams.bridges.jpo2.api.planskill.PlanSkillServiceBridge;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.bridges.jpo2.impl00.planskill.PlanSkillServiceBridge00")
@SupportedVersions(all = true)
public class PlanSkillServiceBridge00 implements PlanSkillServiceBridge
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    public PlanSkillServiceBridge00(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    /**
     * Returns the ids of the plans linked to one skill.
     */
    @Override
    public Set<Long> getPlanIds(final long skillId) throws Exception
    {
        BundleServiceAccessor<PlanSkillService> serviceAccessor = bundleServiceAccessorProvider
                .createServiceAccessor(PlanSkillService.class);

        return serviceAccessor.perform(planSkillService -> planSkillService.getPlanIds(skillId));
    }

    /**
     * The batch form returns a map from skill id to plan ids, in whatever shape the delegate
     * builds it.
     */
    @Override
    public Map<Long, Set<Long>> getPlanIds(final Set<Long> skillIds) throws Exception
    {
        BundleServiceAccessor<PlanSkillService> serviceAccessor = bundleServiceAccessorProvider
                .createServiceAccessor(PlanSkillService.class);

        return serviceAccessor.perform(planSkillService -> planSkillService.getPlanIds(skillIds));
    }

    /**
     * Returns one combined set of skill ids for all the given plans, not a set per plan.
     */
    @Override
    public Set<Long> getSkillIds(final Set<Long> planIds) throws Exception
    {
        BundleServiceAccessor<PlanSkillService> serviceAccessor = bundleServiceAccessorProvider
                .createServiceAccessor(PlanSkillService.class);

        return serviceAccessor.perform(planSkillService -> planSkillService.getSkillIds(planIds));
    }

    @Override
    public void deleteAllBySkill(final long skillId) throws Exception
    {
        BundleServiceAccessor<PlanSkillService> serviceAccessor = bundleServiceAccessorProvider
                .createServiceAccessor(PlanSkillService.class);

        // perform takes a function that returns a value, so the lambda returns null after the void
        // delete, and that null result is discarded.
        serviceAccessor.perform(planSkillService -> {
            planSkillService.deleteAllBySkill(skillId);
            return null;
        });
    }
}
