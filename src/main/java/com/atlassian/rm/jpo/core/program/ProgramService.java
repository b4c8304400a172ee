/*
 * Creates and lists programs and finds the plans in each. Creating a program inserts the row,
 * points the chosen plans' PROGRAM_ID at it, and may grant the owner EDIT permission through
 * ProgramPermissionService. Program rows come from JPO_PROGRAM via QProgram; plan membership lives
 * only in JPO_PLAN's PROGRAM_ID column.
 */
package com.atlassian.rm.jpo.core.program;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.api.permissions.data.Permission;
import com.atlassian.rm.jpo.core.permissions.ProgramPermissionService;
import com.atlassian.rm.jpo.core.permissions.data.PermissionAssignment;
import com.atlassian.rm.jpo.core.program.data.DefaultProgram;
import com.atlassian.rm.jpo.core.program.data.Program;
import com.atlassian.rm.jpo.env.permissions.PermissionHolder;
import com.atlassian.rm.jpo.env.permissions.PermissionHolderType;
import com.querydsl.core.Tuple;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.plan.schema.QPlan.PLAN;
import static com.atlassian.rm.jpo.core.program.schema.QProgram.PROGRAM;

/**
 * Programs; a plan belongs to at most one program. A program needs a title.
 */
@Component("com.atlassian.rm.jpo.core.program.ProgramService")
public class ProgramService
{
    private final DatabaseProvider databaseProvider;
    private final ProgramPermissionService programPermissionService;

    @Autowired
    public ProgramService(final DatabaseProvider databaseProvider, final ProgramPermissionService programPermissionService)
    {
        this.databaseProvider = databaseProvider;
        this.programPermissionService = programPermissionService;
    }

    public long create(final CreateProgramRequest request) throws Exception
    {
        // The program insert and the plan update run on this transaction's connection, so they
        // commit or fail together.
        return databaseProvider.inTransaction(connection -> {
            // executeWithKey runs the insert and returns the generated program id as a long, which
            // the steps below need.
            final long programId = databaseProvider.executeWithKey(connection, connection.query()
                    .insert(PROGRAM)
                    .set(PROGRAM.title(), request.title().orElse(null))
                    .set(PROGRAM.owner(), request.owner())
                    .set(PROGRAM.description(), request.description().orElse(null)), long.class);
            // Sets PROGRAM_ID on every listed plan, replacing any earlier value, because a plan
            // has a single program column. Ids that match no plan change nothing.
            connection.query().update(PLAN).set(PLAN.programId(), programId).where(PLAN.id().in(request.planIds())).execute();
            // A permission is granted only when the request asks for it and an owner is given, so
            // a null owner never reaches PermissionHolder.
            if (request.ownerHasPermission() && request.owner() != null)
            {
                // Grants a USER-type holder, keyed by the owner string, EDIT permission on the new
                // program id.
                programPermissionService.establishPermission(programId, new PermissionAssignment(
                        new PermissionHolder(PermissionHolderType.USER, request.owner()), Permission.EDIT));
            }
            return programId;
        });
    }

    public List<Program> getPrograms() throws Exception
    {
        // Lists every program, with no filter, in ascending id order.
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(PROGRAM.id(), PROGRAM.title(), PROGRAM.owner(), PROGRAM.description())
                .from(PROGRAM).orderBy(PROGRAM.id().asc()).fetch());
        return rows.stream()
                .map(row -> (Program) new DefaultProgram(row.get(PROGRAM.id()), Optional.ofNullable(row.get(PROGRAM.title())),
                        row.get(PROGRAM.owner()), Optional.ofNullable(row.get(PROGRAM.description()))))
                .toList();
    }

    public Set<Long> getPlanIds(final long programId) throws Exception
    {
        // The result is a HashSet, so it has no order. It is empty when no plan points at the
        // program.
        return new HashSet<>(databaseProvider.run(connection -> connection.query()
                .select(PLAN.id()).from(PLAN).where(PLAN.programId().eq(programId)).fetch()));
    }
}
