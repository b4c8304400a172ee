/*
 * QueryDSL metadata for the JPO_PLAN_CUSTOM_FIELD table. Each row links a plan to a custom field
 * and carries a filtering flag. PlanCustomFieldService writes all three columns and reads the last
 * two.
 */
package com.atlassian.rm.jpo.core.plancustomfield.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class QPlanCustomField extends RelationalPathBase<QPlanCustomField>
{
    /**
     * This is the single shared instance; the private constructor prevents any others.
     */
    public static final QPlanCustomField PLAN_CUSTOM_FIELD = new QPlanCustomField();

    private final NumberPath<Long> planId = createNumber("PLAN_ID", Long.class);
    private final NumberPath<Long> customFieldId = createNumber("CUSTOM_FIELD_ID", Long.class);
    /**
     * A boolean column, read back into the map values of PlanCustomFieldService.getCustomFields.
     */
    private final BooleanPath filteringAllowed = createBoolean("FILTERING_ALLOWED");

    private QPlanCustomField()
    {
        super(QPlanCustomField.class, PathMetadataFactory.forVariable("jpo_plan_custom_field"), null, "JPO_PLAN_CUSTOM_FIELD");
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public NumberPath<Long> customFieldId()
    {
        return customFieldId;
    }

    public BooleanPath filteringAllowed()
    {
        return filteringAllowed;
    }
}
