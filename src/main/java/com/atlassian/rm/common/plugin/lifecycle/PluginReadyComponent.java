/*
 * On each context refresh, runs every upgrade task bean in ascending version order, then sets a
 * ready flag that other code polls through isReady. A task that fails is logged and skipped; it
 * does not stop the tasks after it, and it does not keep the flag from being set.
 */
package com.atlassian.rm.common.plugin.lifecycle;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * The plug-in's start: once its context is up, the upgrade tasks that have not run yet run in version
 * order, and then the plug-in is ready.
 */
@Component("com.atlassian.rm.common.plugin.lifecycle.PluginReadyComponent")
public class PluginReadyComponent implements ApplicationListener<ContextRefreshedEvent>
{
    private static final Logger LOG = LoggerFactory.getLogger(PluginReadyComponent.class);

    private final ObjectProvider<AbstractUpgradeTask> upgradeTasks;
    /**
     * Volatile, because the flag is written on the thread that handles the event and read from
     * others.
     */
    private volatile boolean ready;

    @Autowired
    public PluginReadyComponent(final ObjectProvider<AbstractUpgradeTask> upgradeTasks)
    {
        this.upgradeTasks = upgradeTasks;
    }

    @Override
    public void onApplicationEvent(final ContextRefreshedEvent event)
    {
        // Versions 2, 1 and 3 run as 1, 2, 3. A second refresh streams the tasks again, but
        // already-recorded tasks return early from upgrade.
        upgradeTasks.stream().sorted(Comparator.comparingInt(AbstractUpgradeTask::getVersion)).forEach(task -> {
            try
            {
                task.upgrade();
            }
            catch (Exception e)
            {
                // Swallowed on purpose here: the failed task stays unrecorded, and the loop goes
                // on to the next version.
                LOG.error("Upgrade task {} ({}) failed", task.getVersion(), task.getDisplayName(), e);
            }
        });
        // Reached after every task has been tried, whatever the outcome.
        ready = true;
    }

    public boolean isReady()
    {
        return ready;
    }
}
