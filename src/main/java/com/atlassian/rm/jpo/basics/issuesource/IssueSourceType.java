/*
 * Only Project sources are remapped or dropped by the project import.
 */
package com.atlassian.rm.jpo.basics.issuesource;

/**
 * Where a plan takes its issues from: an agile board, a project or a saved filter (by id).
 */
public enum IssueSourceType
{
    Board,
    Project,
    Filter
}
