/*
 * Stores and reads a plan's issue sources in the JPO_ISSUE_SOURCE table through QueryDSL queries
 * run by DatabaseProvider. The source type is written as its enum constant name and read back with
 * valueOf, so the stored text must match a current IssueSourceType constant. The
 * QIssueSource.ISSUE_SOURCE paths name the columns for both queries.
 */
package com.atlassian.rm.jpo.core.issuesource;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceType;
import com.querydsl.core.Tuple;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.issuesource.schema.QIssueSource.ISSUE_SOURCE;

@Component("com.atlassian.rm.jpo.core.issuesource.IssueSourceService")
public class IssueSourceService
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public IssueSourceService(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    public long addIssueSource(final long planId, final IssueSourceDescription description) throws Exception
    {
        // Inserts one row and returns the key the database generated for it, read as a long by
        // executeWithKey.
        return databaseProvider.run(connection -> databaseProvider.executeWithKey(connection, connection.query()
                .insert(ISSUE_SOURCE)
                .set(ISSUE_SOURCE.planId(), planId)
                .set(ISSUE_SOURCE.type(), description.getType().name())
                .set(ISSUE_SOURCE.value(), description.getValue()), long.class));
    }

    public List<IssueSource> getIssueSourcesByPlanId(final long planId) throws Exception
    {
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(ISSUE_SOURCE.id(), ISSUE_SOURCE.type(), ISSUE_SOURCE.value())
                .from(ISSUE_SOURCE)
                .where(ISSUE_SOURCE.planId().eq(planId))
                .orderBy(ISSUE_SOURCE.id().asc())
                .fetch());
        return rows.stream()
                .map(row -> new IssueSource(row.get(ISSUE_SOURCE.id()),
                        IssueSourceType.valueOf(row.get(ISSUE_SOURCE.type())), row.get(ISSUE_SOURCE.value())))
                .toList();
    }
}
