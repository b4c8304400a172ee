/*
 * Stores person–skill abilities in the person-ability table using QueryDSL. Every read fetches an
 * ability together with its skill through an inner join on the skill id. The id-based reads and
 * listings run their queries through TransactionHandler.reuseExistingDatabaseTransaction. Insert,
 * deleteForPerson and getForPerson instead run on a ConnectionAdapter that the caller passes in.
 * Deletes by id go to AbilityDeletePersistence. Each query selects the ability columns followed by
 * the skill columns, joined by combineTableColumns, and fromTuple turns each row into a
 * DefaultAbility while SkillPersistence decodes the skill part. Insert keys each ability by a
 * "personId:skillId" string, so repeating a pair yields the existing id.
 */
package com.atlassian.rm.teams.core.ability.sql;

import com.atlassian.rm.common.basics.persistence.PersistenceException;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.common.persistence.transaction.TransactionHandler;
import com.atlassian.rm.teams.api.ability.Ability;
import com.atlassian.rm.teams.api.skill.Skill;
import com.atlassian.rm.teams.core.ability.AbilityPersistence;
import com.atlassian.rm.teams.core.ability.data.DefaultAbility;
import com.atlassian.rm.teams.core.ability.schema.QPersonAbility;
import com.atlassian.rm.teams.core.ability.schema.QPersonAbilityFactory;
import com.atlassian.rm.teams.core.ability.schema.QPersonAbilityForSelect;
import com.atlassian.rm.teams.core.base.sql.AbstractQueryDslPersistence;
import com.atlassian.rm.teams.core.common.schema.tables.AbilitySchema;
import com.atlassian.rm.teams.core.skill.SkillPersistence;
import com.atlassian.rm.teams.core.skill.schema.QSkill;
import com.atlassian.rm.teams.core.skill.schema.QSkillFactory;
import com.atlassian.rm.teams.core.skill.schema.QSkillForSelect;
import com.google.common.collect.Lists;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.Expression;
import com.querydsl.sql.SQLQuery;
import com.querydsl.sql.dml.SQLInsertClause;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * DAO for managing entities of type {@link Ability} using QueryDSL.
 */
@Component("com.atlassian.rm.teams.core.ability.sql.QueryDslAbilityPersistence")
public class QueryDslAbilityPersistence extends
        AbstractQueryDslPersistence<AbilitySchema, QPersonAbility, Ability> implements AbilityPersistence
{
    /**
     * Used only by insert, to run the insert and return the generated key.
     */
    private final DatabaseProvider databaseProvider;
    private final QPersonAbilityFactory qPersonAbilityFactory;
    /**
     * Both delete overloads pass straight through to this object.
     */
    private final AbilityDeletePersistence deletePersistence;
    /**
     * Decodes the skill columns of the joined rows inside fromTuple.
     */
    private final SkillPersistence skillPersistence;
    private final QSkillFactory qSkillFactory;
    /**
     * Also passed to the base class, along with the table factory.
     */
    private final TransactionHandler transactionHandler;

    @Autowired
    QueryDslAbilityPersistence(DatabaseProvider databaseProvider,
            QPersonAbilityFactory qPersonAbilityFactory,
            AbilityDeletePersistence deletePersistence, SkillPersistence skillPersistence, QSkillFactory qSkillFactory, TransactionHandler transactionHandler)
    {
        super(transactionHandler, qPersonAbilityFactory);
        this.databaseProvider = databaseProvider;
        this.qPersonAbilityFactory = qPersonAbilityFactory;
        this.deletePersistence = deletePersistence;
        this.skillPersistence = skillPersistence;
        this.qSkillFactory = qSkillFactory;
        this.transactionHandler = transactionHandler;
    }


    @Override
    public boolean delete(long id) throws Exception
    {
        return deletePersistence.delete(id);
    }

    @Override
    public boolean delete(long id, ConnectionAdapter connectionAdapter) throws Exception
    {
        return deletePersistence.delete(id, connectionAdapter);
    }

    @Override
    public Optional<Ability> get(long id) throws Exception
    {
        return transactionHandler.reuseExistingDatabaseTransaction(connection -> {
            QPersonAbility abilityTable = qPersonAbilityFactory.table();
            QPersonAbilityForSelect abilityTableForSelect = qPersonAbilityFactory.tableForSelect();
            QSkill skillTable = qSkillFactory.table();
            QSkillForSelect skillTableForSelect = qSkillFactory.tableForSelect();
            // Because of the inner join, an ability whose skill row is absent returns no row, and
            // the result is empty. When no row matches, fetchOne gives null, which fromTuple maps
            // to empty.
            final Tuple tuple = connection.query()
                    .select(combineTableColumns(abilityTableForSelect.getAllColumns(), skillTableForSelect.getAllColumns()))
                    .from(abilityTable)
                    .join(skillTable).on(abilityTable.skillId().eq(skillTable.id()))
                    .where(abilityTable.id().eq(id))
                    .fetchOne();
            return fromTuple(tuple, abilityTableForSelect);
        });
    }

    @Override
    public Optional<Ability> get(long personId, long skillId) throws Exception
    {
        return transactionHandler.reuseExistingDatabaseTransaction(connection -> {
            QPersonAbility abilityTable = qPersonAbilityFactory.table();
            QPersonAbilityForSelect abilityTableForSelect = qPersonAbilityFactory.tableForSelect();
            QSkill skillTable = qSkillFactory.table();
            QSkillForSelect skillTableForSelect = qSkillFactory.tableForSelect();
            // Matches on both person and skill, so at most the ability for that exact pair is
            // read.
            final Tuple tuple = connection.query()
                    .select(combineTableColumns(abilityTableForSelect.getAllColumns(), skillTableForSelect.getAllColumns()))
                    .from(abilityTable)
                    .join(skillTable).on(abilityTable.skillId().eq(skillTable.id()))
                    .where(abilityTable.personId().eq(personId).and(abilityTable.skillId().eq(skillId)))
                    .fetchOne();
            return fromTuple(tuple, abilityTableForSelect);
        });
    }

    @Override
    public Collection<Ability> findAll(Set<Long> ids) throws Exception
    {
        return transactionHandler.reuseExistingDatabaseTransaction(connection -> {
            QPersonAbility abilityTable = qPersonAbilityFactory.table();
            QPersonAbilityForSelect abilityTableForSelect = qPersonAbilityFactory.tableForSelect();
            QSkill skillTable = qSkillFactory.table();
            QSkillForSelect skillTableForSelect = qSkillFactory.tableForSelect();

            // No orderBy is applied, so the result follows the database's row order. Every row is
            // expected to decode, since get() is called on each fromTuple result.
            final List<Tuple> tuples = connection.query().select(combineTableColumns(abilityTableForSelect.getAllColumns(), skillTableForSelect.getAllColumns())).from(abilityTable).join(skillTable).on(abilityTable.skillId().eq(skillTable.id())).where(abilityTable.id().in(ids)).fetch();
            List<Ability> abilities = Lists.newArrayListWithExpectedSize(tuples.size());
            for (Tuple tuple: tuples)
            {
                abilities.add(fromTuple(tuple, abilityTableForSelect).get());
            }
            return abilities;
        });
    }

    @Override
    public Collection<Ability> findAll(int page, int size) throws Exception
    {
        return transactionHandler.reuseExistingDatabaseTransaction(connection -> {
            QPersonAbility abilityTable = qPersonAbilityFactory.table();
            QPersonAbilityForSelect abilityTableForSelect = qPersonAbilityFactory.tableForSelect();
            QSkill skillTable = qSkillFactory.table();
            QSkillForSelect skillTableForSelect = qSkillFactory.tableForSelect();
            SQLQuery<Tuple> baseQuery = connection.query()
                    .select(combineTableColumns(abilityTableForSelect.getAllColumns(), skillTableForSelect.getAllColumns()))
                    .from(abilityTable)
                    .join(skillTable).on(abilityTable.skillId().eq(skillTable.id()));
            // The join is built first and pagination is applied to the finished query, so page and
            // size count joined ability rows.
            SQLQuery<Tuple> paginatedBaseQuery = applyPagination(baseQuery, page, size, abilityTable);
            List<Tuple> tuples = paginatedBaseQuery.fetch();
            List<Ability> abilities = Lists.newArrayListWithExpectedSize(tuples.size());
            for (Tuple tuple: tuples)
            {
                abilities.add(fromTuple(tuple, abilityTableForSelect).get());
            }
            return abilities;
        });
    }
    
    /**
     * Concatenates the column arrays in argument order. For example, 4 ability columns followed by
     * 3 skill columns give an array of 7. The result is used as one select list, so both tables
     * can be read from the same tuple.
     */
    private Expression<?>[] combineTableColumns(Expression<?>[]... tableColumns)
    {
        List<Expression<?>> allColumns = new ArrayList<>();
        for (Expression<?>[] columns : tableColumns)
        {
            allColumns.addAll(Arrays.asList(columns));
        }
        // Sizing the array to the list's length lets toArray fill it directly. The result is typed
        // for use as a select list.
        return allColumns.toArray(new Expression[allColumns.size()]);
    }

    @Override
    public Optional<Ability> fromTuple(Tuple tuple, QPersonAbilityForSelect table) throws DataValidationException
    {
        // A null tuple arises when fetchOne finds no row. A row whose ability id column is null is
        // treated the same way.
        if (tuple == null || tuple.get(table.id()) == null)
        {
            return Optional.empty();
        }
        // The skill is read from the same joined tuple. If SkillPersistence cannot produce a
        // skill, the ability is reported as absent too.
        Optional<Skill> skill = skillPersistence.fromTuple(tuple);
        if (!skill.isPresent()) return Optional.empty();

        // The skill id comes from the decoded skill rather than the ability's own skill column.
        // The join condition makes the two values equal.
        return Optional.of(new DefaultAbility(tuple.get(table.id()), skill.get().getId(), tuple.get(table.personId())));
    }

    @Override
    public long insert(ConnectionAdapter connectionAdapter, long personId, long skillId)
            throws Exception
    {
        QPersonAbility table = qPersonAbilityFactory.table();
        // For example, person 7 and skill 3 give the key "7:3".
        String combinedKey = String.format("%s:%s", personId, skillId);
        // Looking the key up first makes repeated inserts of the same pair return the first id
        // without writing a second row.
        Optional<Long> alreadyExistingAbilityId = getAbilityForCombinedKey(connectionAdapter, combinedKey);
        if(alreadyExistingAbilityId.isPresent())
        {
            return alreadyExistingAbilityId.get();
        }
        SQLInsertClause insertClause = connectionAdapter.query()
                .insert(table)
                .set(table.personId(), personId)
                .set(table.skillId(), skillId)
                .set(table.combinedKey(), combinedKey);

        // Runs the insert and returns the generated ability id as a long.
        return databaseProvider.executeWithKey(connectionAdapter, insertClause, long.class);
    }

    @Override
    public long deleteForPerson(ConnectionAdapter connectionAdapter, long personId)
            throws Exception
    {
        try
        {
            QPersonAbility table = qPersonAbilityFactory.table();
            QPersonAbilityForSelect tableForSelect = qPersonAbilityFactory.tableForSelect();
            // Returns the number of rows deleted, which is 0 when the person has no abilities. Any
            // failure is rethrown with a fixed message.
            return connectionAdapter.query().delete(tableForSelect).where(table.personId().eq(personId)).execute();
        }
        catch (Exception ex)
        {
            throw new PersistenceException("Failed to delete person abilities.", ex);
        }
    }

    @Override
    public List<Ability> getForPerson(ConnectionAdapter connectionAdapter, long personId) throws Exception
    {
        List<Ability> abilities = new ArrayList<>();

        try
        {
            QPersonAbility table = qPersonAbilityFactory.table();
            QPersonAbilityForSelect tableForSelect = qPersonAbilityFactory.tableForSelect();
            QSkill skillTable = qSkillFactory.table();
            QSkillForSelect skillTableForSelect = qSkillFactory.tableForSelect();
            // Results are ordered by ability id ascending, so callers get a stable order. The join
            // condition is written reversed but is equivalent to the one in the other reads.
            List<Tuple> tuples = connectionAdapter.query().select(combineTableColumns(tableForSelect.getAllColumns(), skillTableForSelect.getAllColumns())).from(table).join(skillTable).on(skillTable.id().eq(table.skillId())).where(table.personId().eq(personId)).orderBy(table.id().asc())
                    .fetch();
            for (Tuple tuple : tuples)
            {
                // Rows that fromTuple cannot turn into an ability are skipped, so the list can be
                // shorter than the row count.
                Optional<Ability> ability = fromTuple(tuple, tableForSelect);
                if (ability.isPresent())
                {
                    abilities.add(ability.get());
                }
            }
        }
        catch (Exception exception)
        {
            // Any failure, including a DataValidationException from fromTuple, is wrapped here
            // with a fixed message.
            throw new PersistenceException("Invalid data stored.", exception);
        }
        return abilities;
    }

    private Optional<Long> getAbilityForCombinedKey(ConnectionAdapter connectionAdapter, String combinedKey)
    {
        QPersonAbility table = qPersonAbilityFactory.table();
        // fetchOne returns null when no row has the key, which becomes an empty Optional.
        return Optional.ofNullable(connectionAdapter.query().select(table.id()).from(table).where(table.combinedKey().eq(combinedKey)).fetchOne());
    }
}
