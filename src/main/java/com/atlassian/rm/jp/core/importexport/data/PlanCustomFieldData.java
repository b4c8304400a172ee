/*
 * Describes one custom field attached to a plan and whether filtering on it is allowed.
 */
package com.atlassian.rm.jp.core.importexport.data;

public class PlanCustomFieldData
{
    private Long id;

    private final boolean isFilteringAllowed;

    public PlanCustomFieldData(final Long customFieldId, final boolean isFilteringAllowed)
    {
        this.id = customFieldId;
        this.isFilteringAllowed = isFilteringAllowed;
    }

    public Long getId()
    {
        return id;
    }

    /**
     * The id has a setter so it can be replaced after construction; the filtering flag is final
     * and cannot change.
     */
    public void setId(final Long id)
    {
        this.id = id;
    }

    public boolean isFilteringAllowed()
    {
        return isFilteringAllowed;
    }
}
