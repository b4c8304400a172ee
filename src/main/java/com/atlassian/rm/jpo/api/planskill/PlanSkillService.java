/*
 * Plan-to-skill lookups and cleanup. Every call may throw any checked Exception.
 */
package com.atlassian.rm.jpo.api.planskill;

import java.util.Map;
import java.util.Set;

/**
 * The skills the plans use, offered to the teams side.
 */
public interface PlanSkillService
{
    /**
     * Plans using one skill; the Set overload does this for many skills at once.
     */
    Set<Long> getPlanIds(long skillId) throws Exception;

    /**
     * The plan ids of each given skill, keyed by skill id.
     */
    Map<Long, Set<Long>> getPlanIds(Set<Long> skillIds) throws Exception;

    /**
     * All skill ids of the given plans in one set, so it does not record which plan each came
     * from.
     */
    Set<Long> getSkillIds(Set<Long> planIds) throws Exception;

    /**
     * Takes the skill out of every plan.
     */
    void deleteAllBySkill(long skillId) throws Exception;
}
