// Stand-in for Jira's handler of REST edit operations on a field (the launcher sets fields through their params).
package com.atlassian.jira.issue.fields.rest;

public interface RestFieldOperationsHandler
{
}
