/*
 * Links skills and plans in both directions. It gives the plans that use one skill or many skills,
 * the skills of given plans, and removes all plan links of a skill.
 */
package com.atlassian.rm.teams.bridges.jpo2.api.planskill;

import java.util.Map;
import java.util.Set;

/**
 * The teams side's view of the skills the plans use.
 */
public interface PlanSkillServiceBridge
{
    Set<Long> getPlanIds(long skillId) throws Exception;

    Map<Long, Set<Long>> getPlanIds(Set<Long> skillIds) throws Exception;

    Set<Long> getSkillIds(Set<Long> planIds) throws Exception;

    void deleteAllBySkill(long skillId) throws Exception;
}
