/*
 * Tag that marks each scenario item by its kind of change.
 */
package com.atlassian.rm.jpo.basics.scenario;

/**
 * What a scenario does to an item: adds it, changes an existing one, or deletes an existing one.
 */
public enum ScenarioType
{
    ADDED,
    UPDATED,
    DELETED
}
