/*
 * Read-only view of an issue source: its type and value.
 */
package com.atlassian.rm.jpo.basics.issuesource;

public interface IssueSourceDescription
{
    IssueSourceType getType();

    String getValue();
}
