/*
 * Reads, lists, deletes and creates abilities, the links between persons and skills. An ability
 * can be deleted either by its own id or by its person and skill pair. Listing is either by page
 * and size or by a set of ids.
 */
package com.atlassian.rm.teams.api.ability;

import com.atlassian.rm.common.basics.persistence.PersistenceException;
import com.atlassian.rm.teams.api.common.RelatedEntityNotAvailableException;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public interface AbilityService
{
    Optional<Ability> getAbility(long id) throws Exception;

    boolean delete(long id) throws Exception;

    boolean deleteByPersonAndSkill(long personId, long skillId) throws Exception;

    Collection<Ability> findAll(int page, int size) throws Exception;

    Collection<Ability> findAll(Set<Long> ids) throws Exception;

    CreateAbilityResponse create(CreateAbilityRequest createAbilityRequest)
            throws PersistenceException, RelatedEntityNotAvailableException;
}
