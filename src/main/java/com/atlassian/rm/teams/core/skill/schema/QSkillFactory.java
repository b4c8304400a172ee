/*
 * Spring component that makes one QSkill and one QSkillForSelect when it is created, so every call
 * returns the same instance of each.
 */
package com.atlassian.rm.teams.core.skill.schema;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.skill.schema.QSkillFactory")
public class QSkillFactory
{
    private final QSkill table = new QSkill();
    private final QSkillForSelect tableForSelect = new QSkillForSelect();

    public QSkill table()
    {
        return table;
    }

    public QSkillForSelect tableForSelect()
    {
        return tableForSelect;
    }
}
