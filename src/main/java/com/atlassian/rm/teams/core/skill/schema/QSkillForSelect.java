package com.atlassian.rm.teams.core.skill.schema;

/**
 * The skill table in a select list; it renders as the table itself.
 */
public class QSkillForSelect extends QSkill
{
    /**
     * Relies on the QSkill constructor, which binds the same table and columns.
     */
    QSkillForSelect()
    {
    }
}
