/*
 * QueryDSL metadata for the JPO_PROGRAM_CUSTOM_FIELD link table, pairing a program id with a
 * custom field id. Only ProgramCustomFieldService uses it.
 */
package com.atlassian.rm.jpo.core.programcustomfield.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class QProgramCustomField extends RelationalPathBase<QProgramCustomField>
{
    /**
     * This is the single shared instance, created once and imported statically.
     */
    public static final QProgramCustomField PROGRAM_CUSTOM_FIELD = new QProgramCustomField();

    private final NumberPath<Long> programId = createNumber("PROGRAM_ID", Long.class);
    private final NumberPath<Long> customFieldId = createNumber("CUSTOM_FIELD_ID", Long.class);

    private QProgramCustomField()
    {
        super(QProgramCustomField.class, PathMetadataFactory.forVariable("jpo_program_custom_field"), null, "JPO_PROGRAM_CUSTOM_FIELD");
    }

    public NumberPath<Long> programId()
    {
        return programId;
    }

    public NumberPath<Long> customFieldId()
    {
        return customFieldId;
    }
}
