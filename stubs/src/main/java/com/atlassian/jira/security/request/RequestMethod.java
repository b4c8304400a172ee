// Stand-in for Jira's HTTP request methods.
package com.atlassian.jira.security.request;

public enum RequestMethod
{
    GET,
    POST,
    PUT,
    DELETE
}
