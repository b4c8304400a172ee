/*
 * Querydsl mapping of the JPO_SCENARIO_ITEM table, whose rows tie a kind, an item key and a data
 * string to a scenario through the SCENARIO_ID column. It can be built only in this package, and
 * QScenarioFactory hands out one shared instance.
 */
package com.atlassian.rm.jpo.core.scenario.schema;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

/**
 * One item a scenario changes: its kind, its item key and the change as Gson JSON.
 */
public class QScenarioItem extends RelationalPathBase<QScenarioItem>
{
    private final NumberPath<Long> id = createNumber("id", Long.class);
    /**
     * The property is named scenarioId while the column is SCENARIO_ID, so queries must go through
     * these accessors rather than raw names.
     */
    private final NumberPath<Long> scenarioId = createNumber("scenarioId", Long.class);
    private final StringPath kind = createString("kind");
    private final StringPath itemKey = createString("itemKey");
    /**
     * Data is a plain string column, and nothing in this mapping parses or checks its content.
     */
    private final StringPath data = createString("data");

    QScenarioItem()
    {
        // The scenarioItem variable names this path in queries, and the null schema leaves
        // JPO_SCENARIO_ITEM unqualified.
        super(QScenarioItem.class, PathMetadataFactory.forVariable("scenarioItem"), null, "JPO_SCENARIO_ITEM");
        addMetadata(id, ColumnMetadata.named("ID"));
        addMetadata(scenarioId, ColumnMetadata.named("SCENARIO_ID"));
        addMetadata(kind, ColumnMetadata.named("KIND"));
        addMetadata(itemKey, ColumnMetadata.named("ITEM_KEY"));
        addMetadata(data, ColumnMetadata.named("DATA"));
    }

    public NumberPath<Long> id()
    {
        return id;
    }

    public NumberPath<Long> scenarioId()
    {
        return scenarioId;
    }

    public StringPath kind()
    {
        return kind;
    }

    public StringPath itemKey()
    {
        return itemKey;
    }

    public StringPath data()
    {
        return data;
    }
}
