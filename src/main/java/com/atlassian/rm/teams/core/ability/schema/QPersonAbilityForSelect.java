/*
 * A subclass of QPersonAbility that adds nothing; only code in this package can construct it.
 */
package com.atlassian.rm.teams.core.ability.schema;

/**
 * The ability table in a select list; it renders as the table itself.
 */
public class QPersonAbilityForSelect extends QPersonAbility
{
    QPersonAbilityForSelect()
    {
    }
}
