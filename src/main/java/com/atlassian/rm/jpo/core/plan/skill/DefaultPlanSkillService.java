/*
 * Links plans to skills by delegating to AbstractPlanLinkService. That class is set up with the
 * JPO_PLAN_SKILL table, its plan-id column and its skill-id column. The two public methods pass
 * their arguments straight to the inherited item methods under skill names.
 */
package com.atlassian.rm.jpo.core.plan.skill;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.api.planskill.PlanSkillService;
import com.atlassian.rm.jpo.core.plan.AbstractPlanLinkService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.plan.schema.QPlanSkill.PLAN_SKILL;

@Component("com.atlassian.rm.jpo.core.plan.skill.DefaultPlanSkillService")
public class DefaultPlanSkillService extends AbstractPlanLinkService implements PlanSkillService
{
    @Autowired
    public DefaultPlanSkillService(final DatabaseProvider databaseProvider)
    {
        // The arguments follow the same order PlanTeamService uses: the table, then the plan-id
        // column, then the linked item column.
        super(databaseProvider, PLAN_SKILL, PLAN_SKILL.planId(), PLAN_SKILL.skillId());
    }

    @Override
    public Set<Long> getSkillIds(final Set<Long> planIds) throws Exception
    {
        // The result comes entirely from the inherited lookup over the skill-id column.
        return getItemIds(planIds);
    }

    @Override
    public void deleteAllBySkill(final long skillId) throws Exception
    {
        deleteAllByItem(skillId);
    }
}
