/*
 * QueryDSL path of the person table: title, avatar URL, Jira user id, and the START_DATE and
 * END_DATE columns, which TupleToPersonTransformer reads as join and leave dates. addMetadata ties
 * each Java path name to its SQL column, after QIdTable has added ID. The package-private
 * constructor leaves creating instances to QPersonFactory and QPersonForSelect in this package.
 */
package com.atlassian.rm.teams.core.person.schema;

import com.atlassian.rm.teams.core.base.sql.QIdTable;
import com.atlassian.rm.teams.core.common.schema.tables.PersonSchema;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;

public class QPerson extends QIdTable
{
    private final StringPath title = createString("title");
    private final StringPath avatarUrl = createString("avatarUrl");
    private final StringPath jiraUserId = createString("jiraUserId");
    private final NumberPath<Long> start = createNumber("start", Long.class);
    private final NumberPath<Long> end = createNumber("end", Long.class);

    QPerson()
    {
        super(PersonSchema.TABLE);
        addMetadata(title, ColumnMetadata.named("TITLE"));
        addMetadata(avatarUrl, ColumnMetadata.named("AVATAR_URL"));
        addMetadata(jiraUserId, ColumnMetadata.named("JIRA_USER_ID"));
        addMetadata(start, ColumnMetadata.named("START_DATE"));
        addMetadata(end, ColumnMetadata.named("END_DATE"));
    }

    public StringPath title()
    {
        return title;
    }

    public StringPath avatarUrl()
    {
        return avatarUrl;
    }

    public StringPath jiraUserId()
    {
        return jiraUserId;
    }

    public NumberPath<Long> start()
    {
        return start;
    }

    public NumberPath<Long> end()
    {
        return end;
    }
}
