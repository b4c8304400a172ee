package com.atlassian.rm.teams.customfields.team;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.jira.event.type.EventType;
import com.atlassian.jira.issue.Issue;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.env.EnvironmentServiceException;

import java.util.Optional;

import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Service verifying and cleaning up the team-issue relation in case the JIRA native function is used to transform a
 * specific issue type to a Sub-Task.
 */
@Component("com.atlassian.rm.teams.customfields.team.IssueTeamCleanupService")
public class IssueTeamCleanupService implements InitializingBean, DisposableBean
{
    /**
     * Debug messages in this class use printf-style placeholders.
     */
    private static final Log LOGGER = Log.with(IssueTeamCleanupService.class);

    private final EventPublisher eventPublisher;
    private final TeamIssuePropertyService teamIssuePropertyService;

    @Autowired
    IssueTeamCleanupService(final EventPublisher eventPublisher,
        final TeamIssuePropertyService teamIssuePropertyService)
    {
        this.eventPublisher = eventPublisher;
        this.teamIssuePropertyService = teamIssuePropertyService;
    }

    /**
     * Listener method executed if there is an {@link IssueEvent} published, verifies if the event was an update
     * changing the issue type from non-Sub-Task to Sub-Task.
     *
     * @param issueEvent the issue which was updated
     * @throws GenericEntityException if there is an error assessing the change logs
     */
    @EventListener
    public void onIssueEvent(final IssueEvent issueEvent) throws GenericEntityException
    {
        // Only updates carry the change log that can show an issue type change, so every other
        // event type is ignored.
        if (!issueEvent.getEventTypeId().equals(EventType.ISSUE_UPDATED_ID))
        {
            return;
        }

        final Issue issue = issueEvent.getIssue();
        final GenericValue changeLog = issueEvent.getChangeLog();

        // An update event may carry no change log; then there is nothing to inspect.
        if (changeLog == null)
        {
            return;
        }

        // Each change item records one field change. The first issue type change matching the test
        // below triggers the cleanup.
        for (final GenericValue item : changeLog.getRelated("ChildChangeItem"))
        {
            final String field = item.getString("field");
            final String newstring = item.getString("newstring");
            // The match ignores case and accepts any new type name containing "sub-task", for
            // example "Sub-task" or "Design Sub-Task", but not "Subtask".
            if (field != null && newstring != null && (field.equals("issuetype") &&
                newstring.toLowerCase().contains("sub-task")))
            {
                LOGGER.debug("Detected issue type change to Sub-Task. issueId=%d, issueKey=%s",
                    issue.getId(), issue.getKey());
                cleanTeamAssignment(issue);
                // Early exit if we found our type
                break;
            }
        }
    }

    private void cleanTeamAssignment(final Issue issue)
    {
        try
        {
            // An empty Optional clears the team. Failures are logged here and never propagated to
            // the event publisher.
            teamIssuePropertyService.setTeamIdOnUpdate(issue.getId(), Optional.empty());
            LOGGER.debug("Cleaned team assignment for Sub-Task. issueId=%d, issueKey=%s",
                issue.getId(), issue.getKey());
        }
        catch (final EnvironmentServiceException e)
        {
            LOGGER.error("Error while trying to clean team assignment for Sub-Task. issueId={}, issueKey={}",
                issue.getId(), issue.getKey(), e);
        }
    }

    @Override
    public void afterPropertiesSet()
    {
        LOGGER.info("Registering eventPublisher listener");
        // Registration happens only after Spring has injected both dependencies, so events never
        // reach a half-built listener.
        eventPublisher.register(this);
    }

    @Override
    public void destroy() throws Exception
    {
        LOGGER.info("Unregistering eventPublisher listener");
        // Unregistering stops events from reaching this bean after Spring has disposed of it.
        eventPublisher.unregister(this);
    }
}
