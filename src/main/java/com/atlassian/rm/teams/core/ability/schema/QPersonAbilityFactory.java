/*
 * Gives Spring callers the QueryDSL paths of the person ability table: one QPersonAbility and one
 * QPersonAbilityForSelect, each built once when the component is created and handed out unchanged
 * on every call.
 */
package com.atlassian.rm.teams.core.ability.schema;

import com.atlassian.rm.teams.core.base.sql.QTableFactory;
import com.atlassian.rm.teams.core.common.schema.tables.AbilitySchema;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.ability.schema.QPersonAbilityFactory")
public class QPersonAbilityFactory implements QTableFactory<AbilitySchema, QPersonAbility>
{
    private final QPersonAbility table = new QPersonAbility();
    private final QPersonAbilityForSelect tableForSelect = new QPersonAbilityForSelect();

    @Override
    public QPersonAbility table()
    {
        return table;
    }

    public QPersonAbilityForSelect tableForSelect()
    {
        return tableForSelect;
    }
}
