/*
 * Querydsl metadata for the JPO_SAVED_VIEW table, so SQL queries can name its columns with types.
 * Each column path is built once, when the single SAVED_VIEW instance is created. The fields are
 * private, so a column is reached only through its accessor.
 */
package com.atlassian.rm.jpo.core.savedview.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class QSavedView extends RelationalPathBase<QSavedView>
{
    /**
     * The only instance, since the constructor is private; queries use it as the table.
     */
    public static final QSavedView SAVED_VIEW = new QSavedView();

    /**
     * The names passed to create* must match the table's column names exactly; the two ids are
     * read as Long and IS_DEFAULT as a boolean.
     */
    private final NumberPath<Long> id = createNumber("ID", Long.class);
    private final NumberPath<Long> planId = createNumber("PLAN_ID", Long.class);
    private final StringPath name = createString("NAME");
    private final StringPath preferences = createString("PREFERENCES");
    private final BooleanPath isDefault = createBoolean("IS_DEFAULT");
    private final StringPath createdBy = createString("CREATED_BY");
    private final StringPath lastModifiedBy = createString("LAST_MODIFIED_BY");

    private QSavedView()
    {
        // The arguments are the path type, the path variable jpo_saved_view, a null schema name
        // and the table name.
        super(QSavedView.class, PathMetadataFactory.forVariable("jpo_saved_view"), null, "JPO_SAVED_VIEW");
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> planId()
    {
        return planId;
    }

    public StringPath name()
    {
        return name;
    }

    public StringPath preferences()
    {
        return preferences;
    }

    public BooleanPath isDefault()
    {
        return isDefault;
    }

    public StringPath createdBy()
    {
        return createdBy;
    }

    public StringPath lastModifiedBy()
    {
        return lastModifiedBy;
    }
}
