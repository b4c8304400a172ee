/*
 * Carries agile board references in plan issue sources between Jira instances by board name. On
 * export, board ids are read from every plan issue source of type Board, whose value holds the id
 * as text, and resolved through RapidViewManager into an id-to-name map. On import, all boards of
 * this instance are loaded once, each exported name is matched to build an old-to-new id map, and
 * each plan's issue sources are filtered and rewritten. Non-board sources always pass through
 * untouched, and each board name with no match is recorded as an audit error.
 */
package com.atlassian.rm.jp.core.importexport.transformers;

import com.atlassian.audit.entity.AuditAttribute;
import com.atlassian.greenhopper.manager.rapidview.RapidViewManager;
import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.rm.jp.core.importexport.auditing.ImportExportAuditHelper;
import com.atlassian.rm.jp.core.importexport.data.CombinedImportExportData;
import com.atlassian.rm.jpo.basics.issuesource.IssueSource;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceType;
import com.atlassian.rm.jpo.core.plan.data.DeepPlan;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transforms Jira agile board data: a board is found again on the target instance by its name.
 */
@Component("com.atlassian.rm.jp.core.importexport.transformers.JiraBoardTransformerService")
public class JiraBoardTransformerService {

    /**
     * The same summary key labels both export failures and import mismatches in the audit log.
     */
    private static final String BOARD_TRANSFORM_ERROR_SUMMARY_KEY = "rm.jpo.audit.event.import.transformation.error.board.title";

    private static final Logger log = LoggerFactory.getLogger(JiraBoardTransformerService.class);

    private final RapidViewManager rapidViewManager;
    private final ImportExportAuditHelper auditHelper;

    @Autowired
    public JiraBoardTransformerService(final RapidViewManager rapidViewManager, final ImportExportAuditHelper auditHelper) {
        this.rapidViewManager = rapidViewManager;
        this.auditHelper = auditHelper;
    }

    /**
     * Collects the boards of the plans' board issue sources.
     * @param data The export data
     * @return map of board ID to board name
     */
    public Map<Long, String> transformExportData(final CombinedImportExportData data) {
        // A set, so a board used by several plans is looked up only once.
        Set<Long> boardIds = new HashSet<>();
        if (data.plans() != null && data.plans().plans() != null) {
            for (DeepPlan plan : data.plans().plans()) {
                for (IssueSource issueSource : plan.getIssueSources()) {
                    if (issueSource.getType() == IssueSourceType.Board) {
                        // The id is parsed here, before the try block below, so a
                        // NumberFormatException from a non-numeric value leaves this method
                        // instead of being audited.
                        boardIds.add(Long.parseLong(issueSource.getValue()));
                    }
                }
            }
        }

        Map<Long, String> boardNameMap = new HashMap<>();
        // An exception stops the remaining lookups; names found so far are still returned after
        // logging and auditing.
        try {
            for (Long boardId : boardIds) {
                Optional<RapidView> board = rapidViewManager.get(boardId);
                // An id with no board on this instance is skipped with only a debug line, so on
                // import the plans' sources for it are removed.
                if (board.isEmpty()) {
                    log.debug("Could not find board with ID: {}", boardId);
                    continue;
                }
                boardNameMap.put(boardId, board.get().getName());
            }
        } catch (Exception e) {
            log.error("Error while exporting Jira board data", e);
            auditHelper.logExportObjectError(BOARD_TRANSFORM_ERROR_SUMMARY_KEY);
        }
        return boardNameMap;
    }

    /**
     * Finds each exported board on the target instance by its exact name and rewrites the plans' board issue
     * sources; a source whose board is not found is removed.
     * @param data data to transform
     */
    public void transformImportData(final CombinedImportExportData data) {
        if (data.jira() == null || data.jira().boards() == null || data.jira().boards().isEmpty()) {
            return;
        }

        // All boards are loaded once and searched for each exported name. The equals check is
        // exact and case-sensitive, and with duplicate names the first board in list order wins.
        List<RapidView> boards = rapidViewManager.getAll();
        Map<Long, Long> oldIdToNewIdMap = new HashMap<>();
        for (Map.Entry<Long, String> entry : data.jira().boards().entrySet()) {
            Optional<RapidView> board = boards.stream().filter(view -> view.getName().equals(entry.getValue())).findFirst();
            if (board.isPresent()) {
                oldIdToNewIdMap.put(entry.getKey(), board.get().getId());
            } else {
                logBoardTransformationError(entry.getValue(), entry.getKey());
                log.debug("Could not find board with name {} on the target instance.", entry.getValue());
            }
        }

        // Without plans, the mapping is built and mismatches are still audited, but nothing is
        // rewritten.
        if (data.plans() == null || data.plans().plans() == null) {
            return;
        }
        for (DeepPlan plan : data.plans().plans()) {
            // Keeps every non-board source and each board source whose old id was matched.
            // Example: sources [Project 5, Board 7, Board 8] with map {7→70} become [Project 5,
            // Board "70"].
            List<IssueSource> issueSources = plan.getIssueSources().stream()
                    .filter(issueSource -> issueSource.getType() != IssueSourceType.Board
                            || oldIdToNewIdMap.containsKey(Long.parseLong(issueSource.getValue())))
                    .toList();
            // The kept IssueSource objects themselves are modified; the old id is parsed from the
            // current value before it is overwritten with the new id as text.
            for (IssueSource issueSource : issueSources) {
                if (issueSource.getType() == IssueSourceType.Board) {
                    issueSource.setValue(String.valueOf(oldIdToNewIdMap.get(Long.parseLong(issueSource.getValue()))));
                }
            }
            // The plan's sources are replaced with an immutable copy of the filtered list.
            plan.setIssueSources(ImmutableList.copyOf(issueSources));
        }
    }

    /**
     * Records the unmatched board's name and its old id as text under the shared summary key.
     */
    private void logBoardTransformationError(final String boardName, final Long boardId) {
        AuditAttribute boardNameAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.board.name", boardName).build();
        AuditAttribute boardIdAttribute =
                AuditAttribute.fromI18nKeys("rm.jpo.audit.event.attribute.source.board.id", boardId.toString()).build();
        auditHelper.logImportObjectError(BOARD_TRANSFORM_ERROR_SUMMARY_KEY, List.of(boardNameAttribute, boardIdAttribute));
    }
}
