/*
 * Spring bean for CustomFieldHelperBridgeProxy; the interface declares no members, so there is
 * nothing to implement.
 */
package com.atlassian.rm.common.bridges.jira.issue.fields;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.common.bridges.jira.issue.fields.DefaultCustomFieldHelperBridgeProxy")
class DefaultCustomFieldHelperBridgeProxy implements CustomFieldHelperBridgeProxy
{
}
