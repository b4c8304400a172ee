/*
 * Stores abilities, the links between persons and skills, on top of BasePersistence. insert,
 * deleteForPerson and getForPerson run on a ConnectionAdapter that the caller supplies; get and
 * fromTuple take none. fromTuple turns one query row from the QPersonAbilityForSelect table into
 * an ability, and can fail with DataValidationException.
 */
package com.atlassian.rm.teams.core.ability;

import com.atlassian.rm.common.api.base.BasePersistence;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.teams.api.ability.Ability;
import com.atlassian.rm.teams.core.ability.schema.QPersonAbilityForSelect;
import com.querydsl.core.Tuple;

import java.util.List;
import java.util.Optional;

public interface AbilityPersistence extends BasePersistence<Ability>
{
    Optional<Ability> get(long personId, long skillId) throws Exception;

    Optional<Ability> fromTuple(Tuple tuple, QPersonAbilityForSelect table) throws DataValidationException;

    /**
     * The id of the person's ability of this skill, created when there is none.
     */
    long insert(ConnectionAdapter connectionAdapter, long personId, long skillId) throws Exception;

    long deleteForPerson(ConnectionAdapter connectionAdapter, long personId) throws Exception;

    List<Ability> getForPerson(ConnectionAdapter connectionAdapter, long personId) throws Exception;
}
