/*
 * QueryDSL metadata for the JPO_PLAN_SKILL link table, where each row pairs a plan id with a skill
 * id. DefaultPlanSkillService passes PLAN_SKILL and both column paths to the shared plan-link
 * logic.
 */
package com.atlassian.rm.jpo.core.plan.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class QPlanSkill extends RelationalPathBase<QPlanSkill>
{
    public static final QPlanSkill PLAN_SKILL = new QPlanSkill();

    private final NumberPath<Long> planId = createNumber("PLAN_ID", Long.class);
    private final NumberPath<Long> skillId = createNumber("SKILL_ID", Long.class);

    private QPlanSkill()
    {
        super(QPlanSkill.class, PathMetadataFactory.forVariable("jpo_plan_skill"), null, "JPO_PLAN_SKILL");
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public NumberPath<Long> skillId()
    {
        return skillId;
    }
}
