/*
 * Key and type are what ScenarioItemPersistence and ScenarioItemService use to find an item's row
 * and handle it.
 */
package com.atlassian.rm.jpo.core.scenario.common;

import com.atlassian.rm.jpo.basics.scenario.ScenarioType;

/**
 * An item a scenario changes, under its item key: the id of a real item, or a key the scenario made
 * for an item it added.
 */
public interface ScenarioEntity
{
    String getItemKey();

    ScenarioType getScenarioType();
}
