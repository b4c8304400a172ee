/*
 * Reads and writes skills on the TEAMS_SKILL table through Querydsl, turning rows into Skill
 * records that carry a title and a shareable flag. Reads use the select form of the table from
 * QSkillFactory, and fromTuple reads columns through that same form, so a row must be fetched with
 * those paths. Methods that take a ConnectionAdapter run on the caller's connection; the others
 * open their own through databaseProvider.run.
 */
package com.atlassian.rm.teams.core.skill;

import com.atlassian.rm.common.persistence.ConnectionAdapter;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.teams.api.skill.Skill;
import com.atlassian.rm.teams.api.skill.SkillDescription;
import com.atlassian.rm.teams.api.skill.UpdateSkillRequest;
import com.atlassian.rm.teams.core.skill.schema.QSkill;
import com.atlassian.rm.teams.core.skill.schema.QSkillFactory;
import com.atlassian.rm.teams.core.skill.schema.QSkillForSelect;
import com.querydsl.core.Tuple;
import com.querydsl.sql.dml.SQLUpdateClause;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.skill.SkillPersistence")
public class SkillPersistence
{
    private final DatabaseProvider databaseProvider;
    private final QSkillFactory skills;

    @Autowired
    public SkillPersistence(final DatabaseProvider databaseProvider, final QSkillFactory skills)
    {
        this.databaseProvider = databaseProvider;
        this.skills = skills;
    }

    public Optional<Skill> get(final ConnectionAdapter connection, final long id)
    {
        final QSkillForSelect skill = skills.tableForSelect();
        // fetchOne yields null when no row has this id, and fromTuple turns that into an empty
        // Optional.
        return fromTuple(connection.query().select(skill.getAllColumns()).from(skill).where(skill.id().eq(id)).fetchOne());
    }

    public List<Skill> getSkills(final Set<Long> ids) throws Exception
    {
        final QSkillForSelect skill = skills.tableForSelect();
        return databaseProvider.run(connection ->
        {
            final List<Skill> result = new ArrayList<>();
            // Rows come back in whatever order the database returns, since no ordering is set; ids
            // with no row are simply absent from the result.
            for (final Tuple tuple : connection.query().select(skill.getAllColumns()).from(skill).where(skill.id().in(ids)).fetch())
            {
                fromTuple(tuple).ifPresent(result::add);
            }
            return result;
        });
    }

    public Set<Long> getIds() throws Exception
    {
        final QSkill skill = skills.table();
        // The ids are copied into a HashSet, so duplicates collapse and no order is kept.
        return databaseProvider.run(connection -> new HashSet<>(connection.query().select(skill.id()).from(skill).fetch()));
    }

    /**
     * The ids of the new skills, in the order of the descriptions.
     */
    public List<Long> add(final ConnectionAdapter connection, final List<SkillDescription> descriptions)
    {
        final QSkill skill = skills.table();
        final List<Long> ids = new ArrayList<>();
        // One INSERT runs per description, each on the given connection, and the generated key of
        // each is read back as a long and appended. This keeps the ids in step with the
        // descriptions. An empty list inserts nothing and returns an empty list.
        for (final SkillDescription description : descriptions)
        {
            ids.add(databaseProvider.executeWithKey(connection, connection.query().insert(skill)
                    .set(skill.title(), description.getTitle())
                    .set(skill.shareable(), description.isShareable()), long.class));
        }
        return ids;
    }

    public void update(final long id, final UpdateSkillRequest request) throws Exception
    {
        final QSkill skill = skills.table();
        databaseProvider.run(connection ->
        {
            // The WHERE clause is fixed first; SET clauses are added only for the fields the
            // request carries.
            final SQLUpdateClause update = connection.query().update(skill).where(skill.id().eq(id));
            request.getTitle().ifPresent(title -> update.set(skill.title(), title));
            request.getShareable().ifPresent(shareable -> update.set(skill.shareable(), shareable));
            // With neither a title nor a shareable value present the clause has no SET, so no
            // statement is sent and 0 stands for no rows changed. The count is not returned to the
            // caller.
            return update.isEmpty() ? 0L : update.execute();
        });
    }

    public boolean delete(final long id) throws Exception
    {
        final QSkill skill = skills.table();
        // True only when at least one row was deleted, so an unknown id gives false.
        return databaseProvider.run(connection -> connection.query().delete(skill).where(skill.id().eq(id)).execute() > 0);
    }

    /**
     * The skill in a row that selects the skill table's columns; empty when the row has none.
     */
    public Optional<Skill> fromTuple(final Tuple tuple)
    {
        final QSkillForSelect skill = skills.tableForSelect();
        // The null check keeps an absent id from being unboxed into the record's long.
        if (tuple == null || tuple.get(skill.id()) == null)
        {
            return Optional.empty();
        }
        // A NULL shareable column reads as false through Boolean.TRUE.equals; for example, a row
        // with id 3 and SHAREABLE NULL becomes non-shareable skill 3.
        return Optional.of(new DefaultSkill(tuple.get(skill.id()),
                new Description(tuple.get(skill.title()), Boolean.TRUE.equals(tuple.get(skill.shareable())))));
    }

    /**
     * Immutable Skill, built only by fromTuple.
     */
    private record DefaultSkill(long id, SkillDescription description) implements Skill
    {
        @Override
        public long getId()
        {
            return id;
        }

        @Override
        public SkillDescription getSkillDescription()
        {
            return description;
        }
    }

    private record Description(String title, boolean shareable) implements SkillDescription
    {
        @Override
        public String getTitle()
        {
            return title;
        }

        @Override
        public boolean isShareable()
        {
            return shareable;
        }
    }
}
