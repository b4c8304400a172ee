/*
 * Pairs a custom field id with the string value to write into that field.
 */
package com.atlassian.rm.jpo.env.customfields;

/**
 * A value for a Jira custom field; a null value clears the field.
 */
public interface GenericCustomField
{
    long getId();

    String getValue();
}
