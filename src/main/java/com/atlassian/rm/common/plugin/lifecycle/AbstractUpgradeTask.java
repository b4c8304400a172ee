/*
 * Base for a one-off upgrade step. Subclasses supply a key, a version, a display name and the
 * work. upgrade checks the run record for the key, runs the work only if none exists, and records
 * key and version only after the work returns.
 */
package com.atlassian.rm.common.plugin.lifecycle;

import com.atlassian.rm.common.core.init.InitializationsPersistence;
import com.atlassian.rm.common.persistence.DatabaseProvider;

/**
 * An upgrade step of the plug-in, run once: when the plug-in starts, unless it has run before.
 */
public abstract class AbstractUpgradeTask
{
    private final InitializationsPersistence upgradeState;
    private final DatabaseProvider databaseProvider;

    protected AbstractUpgradeTask(final InitializationsPersistence upgradeState, final DatabaseProvider databaseProvider)
    {
        this.upgradeState = upgradeState;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Sets the order in which PluginReadyComponent runs the tasks, lowest first.
     */
    public abstract int getVersion();

    /**
     * Run records are looked up by this key, so changing it makes the task run again.
     */
    public abstract String getKey();

    public abstract String getDisplayName();

    protected abstract void taskExecution() throws Exception;

    /**
     * Runs the task and records it, unless it is recorded as run already.
     */
    public void upgrade() throws Exception
    {
        // Uses the thread's open transaction if there is one, otherwise a short connection of its
        // own.
        if (databaseProvider.run(connection -> upgradeState.hasRun(connection, getKey())))
        {
            return;
        }
        // If this throws, nothing is recorded, so the task is tried again on the next start.
        taskExecution();
        // A separate run from the check, so the record is written only once the work has finished
        // without throwing.
        databaseProvider.run(connection -> {
            upgradeState.recordRun(connection, getKey(), getVersion());
            return null;
        });
    }
}
