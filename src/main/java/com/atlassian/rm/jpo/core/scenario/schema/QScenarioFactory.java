/*
 * Spring bean holding one shared QScenario and one shared QScenarioItem. Their constructors are
 * package-private, so other packages obtain them here.
 */
package com.atlassian.rm.jpo.core.scenario.schema;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.scenario.schema.QScenarioFactory")
public class QScenarioFactory
{
    private final QScenario scenario = new QScenario();
    private final QScenarioItem item = new QScenarioItem();

    public QScenario table()
    {
        return scenario;
    }

    public QScenarioItem items()
    {
        return item;
    }
}
