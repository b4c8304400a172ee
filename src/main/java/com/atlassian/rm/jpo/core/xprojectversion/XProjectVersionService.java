/*
 * Creates and lists the cross-project versions of a plan in the table behind X_PROJECT_VERSION,
 * calling the database provider directly rather than going through scenario data. create inserts a
 * plan id and name and returns the key from executeWithKey. getXProjectVersions reads every row
 * for a plan back in ascending id order.
 */
package com.atlassian.rm.jpo.core.xprojectversion;

import com.atlassian.rm.common.persistence.DatabaseProvider;
import com.atlassian.rm.jpo.core.xprojectversion.data.DefaultXProjectVersion;
import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;
import com.querydsl.core.Tuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.atlassian.rm.jpo.core.xprojectversion.schema.QXProjectVersion.X_PROJECT_VERSION;

/**
 * The cross-project releases of the plans.
 */
@Component("com.atlassian.rm.jpo.core.xprojectversion.XProjectVersionService")
public class XProjectVersionService
{
    private final DatabaseProvider databaseProvider;

    @Autowired
    public XProjectVersionService(final DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    public long create(final long planId, final String name) throws Exception
    {
        // executeWithKey runs the insert on the same connection and returns its key as a long;
        // only planId and name are set by this insert.
        return databaseProvider.run(connection -> databaseProvider.executeWithKey(connection, connection.query()
                .insert(X_PROJECT_VERSION)
                .set(X_PROJECT_VERSION.planId(), planId)
                .set(X_PROJECT_VERSION.name(), name), long.class));
    }

    public List<XProjectVersion> getXProjectVersions(final long planId) throws Exception
    {
        final List<Tuple> rows = databaseProvider.run(connection -> connection.query()
                .select(X_PROJECT_VERSION.id(), X_PROJECT_VERSION.name())
                .from(X_PROJECT_VERSION)
                .where(X_PROJECT_VERSION.planId().eq(planId))
                .orderBy(X_PROJECT_VERSION.id().asc())
                .fetch());
        // Filled with a plain loop into an ArrayList, so the caller receives a list it can modify.
        final List<XProjectVersion> versions = new ArrayList<>();
        for (final Tuple row : rows)
        {
            // The plan id comes from the argument, and the id and name come from each row, with
            // the name wrapped by Optional.of.
            versions.add(new DefaultXProjectVersion(planId, row.get(X_PROJECT_VERSION.id()),
                    Optional.of(row.get(X_PROJECT_VERSION.name()))));
        }
        return versions;
    }
}
