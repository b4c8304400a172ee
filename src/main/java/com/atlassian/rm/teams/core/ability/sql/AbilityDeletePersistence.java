/*
 * Deletes one person ability row by its id. The one-argument delete opens its own connection
 * through DatabaseProvider.run. The overload runs on a connection the caller supplies, so the
 * delete can share that caller's work. Both report whether a row went away.
 */
package com.atlassian.rm.teams.core.ability.sql;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.teams.core.ability.schema.QPersonAbility;
import com.atlassian.rm.teams.core.ability.schema.QPersonAbilityFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.ability.sql.AbilityDeletePersistence")
public class AbilityDeletePersistence
{
    private final DatabaseProvider databaseProvider;
    private final QPersonAbilityFactory abilities;

    @Autowired
    public AbilityDeletePersistence(final DatabaseProvider databaseProvider, final QPersonAbilityFactory abilities)
    {
        this.databaseProvider = databaseProvider;
        this.abilities = abilities;
    }

    public boolean delete(final long id) throws Exception
    {
        return databaseProvider.run(connection -> delete(id, connection));
    }

    public boolean delete(final long id, final ConnectionAdapter connection)
    {
        final QPersonAbility ability = abilities.table();
        // True when the delete touched at least one row; an id with no row gives false rather than
        // an error.
        return connection.query().delete(ability).where(ability.id().eq(id)).execute() > 0;
    }
}
