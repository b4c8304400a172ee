/*
 * Implements the ability service by delegating reads, listing and deletes to AbilityPersistence,
 * and by creating abilities that link a person to a skill. Creation runs inside one database
 * transaction from TransactionHandler. Within it, processSkillParameter checks a supplied skill id
 * or adds a new skill via createSkill, and processPersonParameter checks that the person exists.
 * Only after both checks does the ability get inserted on the same ConnectionAdapter. Unexpected
 * lookup failures are wrapped as PersistenceException, and a missing skill or person surfaces as
 * RelatedEntityNotAvailableException.
 */
package com.atlassian.rm.teams.core.ability;

import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.rm.common.api.base.BaseCoreServiceImpl;
import com.atlassian.rm.common.basics.persistence.PersistenceException;
import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.teams.api.ability.Ability;
import com.atlassian.rm.teams.api.ability.AbilityService;
import com.atlassian.rm.teams.api.ability.CreateAbilityRequest;
import com.atlassian.rm.teams.api.ability.CreateAbilityResponse;
import com.atlassian.rm.teams.api.common.RelatedEntityNotAvailableException;
import com.atlassian.rm.teams.api.person.GeneralPersonDescription;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.skill.Skill;
import com.atlassian.rm.teams.api.skill.SkillDescription;
import com.atlassian.rm.teams.core.ability.data.DefaultCreateAbilityResponse;
import com.atlassian.rm.teams.core.person.PersonPersistence;
import com.atlassian.rm.teams.core.skill.SkillPersistence;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default {@link AbilityService} implementation.
 */
@Component("com.atlassian.rm.teams.core.ability.DefaultAbilityService")
@ExportAsService
public class DefaultAbilityService extends BaseCoreServiceImpl<Long, Ability> implements AbilityService
{
    /**
     * The same object is also handed to the base class, so inherited operations and the methods
     * here work on one persistence.
     */
    private final AbilityPersistence abilityPersistence;
    private final SkillPersistence skillPersistence;
    private final PersonPersistence personPersistence;
    private final TransactionHandler transactionHandler;

    @Autowired
    public DefaultAbilityService(AbilityPersistence abilityPersistence, SkillPersistence skillPersistence,
            PersonPersistence personPersistence,
            TransactionHandler transactionHandler)
    {
        super(abilityPersistence);
        this.abilityPersistence = abilityPersistence;
        this.skillPersistence = skillPersistence;
        this.personPersistence = personPersistence;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Optional<Ability> getAbility(long id) throws Exception
    {
        return abilityPersistence.get(id);
    }

    @Override
    public boolean delete(long id) throws Exception
    {
        return abilityPersistence.delete(id);
    }

    @Override
    public boolean deleteByPersonAndSkill(long personId, long skillId) throws Exception
    {
        // Two separate steps: look up by the person/skill pair, then delete by the found id. When
        // no ability matches, false is returned without attempting a delete.
        final Optional<Ability> ability = abilityPersistence.get(personId, skillId);
        if (ability.isPresent())
        {
            return delete(ability.get().getId());
        }
        return false;
    }

    @Override
    public Collection<Ability> findAll(int page, int size) throws Exception
    {
        return abilityPersistence.findAll(page, size);
    }

    @Override
    public Collection<Ability> findAll(Set<Long> ids) throws Exception
    {
        return abilityPersistence.findAll(ids);
    }

    @Override
    public CreateAbilityResponse create(CreateAbilityRequest createAbilityRequest)
            throws PersistenceException, RelatedEntityNotAvailableException
    {
        try
        {
            // All three steps use the one connectionAdapter supplied by the transaction, so skill
            // creation, the person check and the ability insert share a transaction.
            return transactionHandler.inDatabaseTransaction(registry ->
            {
                return registry.run(connectionAdapter ->
                {

                    // The skill is resolved before the person is checked. When a description is
                    // given, the new skill is added even if the person check then fails.
                    long skillId = processSkillParameter(connectionAdapter, createAbilityRequest.getSkillId(),
                            createAbilityRequest.getSkillDescription());
                    // Empty when the caller supplied an id; otherwise holds the new skill's id.
                    // For example, a request with only a description that creates skill 42 yields
                    // Optional.of(42).
                    final Optional<Long> createdSkillId =
                            createAbilityRequest.getSkillId().isPresent() ? Optional.empty() : Optional.of(skillId);
                    long personId = processPersonParameter(connectionAdapter, createAbilityRequest.getPersonId());
                    // If the pair already has an ability, insert returns that existing id instead
                    // of adding a row.
                    long abilityId = abilityPersistence.insert(connectionAdapter, personId, skillId);

                    return new DefaultCreateAbilityResponse(abilityId, createdSkillId);
                });

            });
        }
        catch (PersistenceException | RelatedEntityNotAvailableException e)
        {
            // The two declared exception types pass through unchanged.
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure, including one raised by the transaction handler itself, is
            // wrapped so callers only see the declared exception types.
            throw new PersistenceException(e);
        }
    }

    /**
     * Only verifies that the person exists and then returns the id it was given. No person data is
     * used.
     */
    private long processPersonParameter(ConnectionAdapter connectionAdapter, long personId) throws PersistenceException, RelatedEntityNotAvailableException
    {
        Optional<Person<String, GeneralPersonDescription<String>>> personOptional;
    
        try
        {
            personOptional = personPersistence.get(connectionAdapter, personId);
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    
        if (!personOptional.isPresent())
        {
            // Reached when the lookup succeeds but finds no person. This is kept apart from a
            // lookup failure, which becomes a PersistenceException.
            throw new RelatedEntityNotAvailableException();
        }
        return personId;
    }

    private long processSkillParameter(ConnectionAdapter connectionAdapter, Optional<Long> providedSkillId,
            Optional<SkillDescription> skillDescription) throws PersistenceException,
            RelatedEntityNotAvailableException
    {
        // A supplied id takes precedence: if both an id and a description are present, the
        // description is ignored.
        if (providedSkillId.isPresent())
        {
            Optional<Skill> skill;
            try
            {
                skill = skillPersistence.get(connectionAdapter, providedSkillId.get());
            } catch (Exception e)
            {
                throw new PersistenceException(e);
            }
            if (!skill.isPresent()) {
                throw new RelatedEntityNotAvailableException();
            }
            return providedSkillId.get();
        }
        else if (skillDescription.isPresent())
        {
            return createSkill(connectionAdapter, skillDescription.get());
        }
        // Neither an id nor a description was supplied, so there is no skill to link.
        throw new RelatedEntityNotAvailableException();
    }

    private long createSkill(ConnectionAdapter connectionAdapter, SkillDescription skillDescription)
            throws PersistenceException
    {
        try
        {
            // add takes a list, so the single description is wrapped in one. The first element of
            // the result is taken as the new skill id.
            return skillPersistence.add(connectionAdapter, Lists.newArrayList(skillDescription)).get(0);
        }
        catch (Exception e)
        {
            // This also covers an empty result from add, because get(0) on an empty list throws
            // and is wrapped here.
            throw new PersistenceException(e);
        }
    }
}
