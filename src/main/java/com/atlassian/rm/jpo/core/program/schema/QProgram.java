/*
 * QueryDSL metadata for JPO_PROGRAM. ProgramService inserts title, owner and description, then
 * reads them back with the generated id.
 */
package com.atlassian.rm.jpo.core.program.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class QProgram extends RelationalPathBase<QProgram>
{
    public static final QProgram PROGRAM = new QProgram();

    private final NumberPath<Long> id = createNumber("ID", Long.class);
    /**
     * ProgramService writes NULL here when the request has no title, and getPrograms maps that
     * back to an empty Optional.
     */
    private final StringPath title = createString("TITLE");
    private final StringPath owner = createString("OWNER");
    private final StringPath description = createString("DESCRIPTION");

    private QProgram()
    {
        super(QProgram.class, PathMetadataFactory.forVariable("jpo_program"), null, "JPO_PROGRAM");
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public StringPath title()
    {
        return title;
    }

    public StringPath owner()
    {
        return owner;
    }

    public StringPath description()
    {
        return description;
    }
}
