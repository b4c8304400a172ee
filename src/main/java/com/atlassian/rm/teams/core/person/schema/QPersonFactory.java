/*
 * Spring component that builds one QPerson and one QPersonForSelect when it is created and returns
 * those same two instances to every caller, so all person queries share them.
 */
package com.atlassian.rm.teams.core.person.schema;

import com.atlassian.rm.teams.core.base.sql.QTableFactory;
import com.atlassian.rm.teams.core.common.schema.tables.PersonSchema;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.person.schema.QPersonFactory")
public class QPersonFactory implements QTableFactory<PersonSchema, QPerson>
{
    private final QPerson table = new QPerson();
    private final QPersonForSelect tableForSelect = new QPersonForSelect();

    @Override
    public QPerson table()
    {
        return table;
    }

    public QPersonForSelect tableForSelect()
    {
        return tableForSelect;
    }
}
