/*
 * A Querydsl description of the person ability table, built on QIdTable over AbilitySchema.TABLE.
 * Each path is created from a property name and then bound to its SQL column in the constructor by
 * addMetadata. combinedKey maps COMBINED_KEY, a string column alongside the two id columns. The
 * constructor is package-private, so only code in this package creates instances.
 */
package com.atlassian.rm.teams.core.ability.schema;

import com.atlassian.rm.teams.core.base.sql.QIdTable;
import com.atlassian.rm.teams.core.common.schema.tables.AbilitySchema;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;

public class QPersonAbility extends QIdTable
{
    private final NumberPath<Long> personId = createNumber("personId", Long.class);
    private final NumberPath<Long> skillId = createNumber("skillId", Long.class);
    private final StringPath combinedKey = createString("combinedKey");

    QPersonAbility()
    {
        super(AbilitySchema.TABLE);
        addMetadata(personId, ColumnMetadata.named("PERSON_ID"));
        addMetadata(skillId, ColumnMetadata.named("SKILL_ID"));
        addMetadata(combinedKey, ColumnMetadata.named("COMBINED_KEY"));
    }

    public NumberPath<Long> personId()
    {
        return personId;
    }

    public NumberPath<Long> skillId()
    {
        return skillId;
    }

    public StringPath combinedKey()
    {
        return combinedKey;
    }
}
