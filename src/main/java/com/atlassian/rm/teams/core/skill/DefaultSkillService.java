/*
 * Skill service exported to other plug-in components that hands each call on to SkillPersistence.
 * Adding a skill, and reading one before a conditional removal, run inside databaseProvider.run
 * with a connection given to persistence. The other calls let the persistence layer open its own.
 */
package com.atlassian.rm.teams.core.skill;

import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.teams.api.skill.Skill;
import com.atlassian.rm.teams.api.skill.SkillDescription;
import com.atlassian.rm.teams.api.skill.SkillService;
import com.atlassian.rm.teams.api.skill.UpdateSkillRequest;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.core.skill.DefaultSkillService")
@ExportAsService
public class DefaultSkillService implements SkillService
{
    private final SkillPersistence skillPersistence;
    private final DatabaseProvider databaseProvider;

    @Autowired
    public DefaultSkillService(final SkillPersistence skillPersistence, final DatabaseProvider databaseProvider)
    {
        this.skillPersistence = skillPersistence;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public List<Skill> getSkills(final Set<Long> ids) throws Exception
    {
        return skillPersistence.getSkills(ids);
    }

    @Override
    public Set<Long> getSkillIdsWithoutPermissionCheck() throws Exception
    {
        return skillPersistence.getIds();
    }

    @Override
    public long addSkill(final SkillDescription description) throws Exception
    {
        // The single description is wrapped in a one-element list, so add returns exactly one id
        // and index 0 is the new skill's id.
        return databaseProvider.run(connection -> skillPersistence.add(connection, List.of(description)).get(0));
    }

    @Override
    public boolean removeSkill(final long id) throws Exception
    {
        return skillPersistence.delete(id);
    }

    @Override
    public boolean removeSkillIfNotShared(final long id) throws Exception
    {
        // The read here and the later removal are separate database calls, not one transaction.
        final Optional<Skill> skill = databaseProvider.run(connection -> skillPersistence.get(connection, id));
        // Short-circuits: a missing skill or a shareable one gives false without deleting.
        // Otherwise the result is whether the delete removed a row; for example, a found
        // non-shareable skill 7 returns removeSkill(7).
        return skill.isPresent() && !skill.get().getSkillDescription().isShareable() && removeSkill(id);
    }

    @Override
    public void update(final long id, final UpdateSkillRequest request) throws Exception
    {
        skillPersistence.update(id, request);
    }
}
