/*
 * Holds custom field export data for plans, as lists of per-field details, and for programs, as
 * sets of ids, both keyed by a Long.
 */
package com.atlassian.rm.jp.core.importexport.data;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomFieldExportData
{
    private final Map<Long, Set<Long>> programCustomFields;

    private final Map<Long, List<PlanCustomFieldData>> planCustomFields;

    /**
     * Parameters come plan first, then program; both maps are stored and later returned as given,
     * without copying.
     */
    public CustomFieldExportData(
            final Map<Long, List<PlanCustomFieldData>> planCustomFields,
            final Map<Long, Set<Long>> programCustomFields
    )
    {
        this.planCustomFields = planCustomFields;
        this.programCustomFields = programCustomFields;
    }

    public Map<Long, List<PlanCustomFieldData>> getPlanCustomFields()
    {
        return planCustomFields;
    }

    public Map<Long, Set<Long>> getProgramCustomFields()
    {
        return programCustomFields;
    }
}
