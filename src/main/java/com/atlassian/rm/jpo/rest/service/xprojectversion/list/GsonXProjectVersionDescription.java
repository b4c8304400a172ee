/*
 * Holds the name of a cross-project version as a JSON value field. create builds it from a merged
 * description, and createFromXProjectVersion builds it from a plain version's optional title.
 */
package com.atlassian.rm.jpo.rest.service.xprojectversion.list;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.gson.entities.GsonValueField;
import com.atlassian.rm.jpo.core.xprojectversion.data.XProjectVersion;
import com.atlassian.rm.jpo.core.xprojectversion.merging.MergedXProjectVersionDescription;
import com.google.gson.annotations.Expose;

public class GsonXProjectVersionDescription implements GsonEntity
{
    @Expose
    private GsonValueField<String> name;

    GsonXProjectVersionDescription()
    {
    }

    private GsonXProjectVersionDescription(final GsonValueField<String> name)
    {
        this.name = name;
    }

    public static GsonXProjectVersionDescription create(MergedXProjectVersionDescription mergedXProjectVersionDescription)
    {
        return new GsonXProjectVersionDescription(GsonValueField.fromCoreEntity(mergedXProjectVersionDescription.getName()));
    }

    /**
     * A present title "Q3" gives the field ("Q3", true). An absent title gives (null, false).
     * Reading that back through GsonXProjectVersion.toXProjectVersion yields a null value and so
     * an empty title.
     */
    public static GsonXProjectVersionDescription createFromXProjectVersion(XProjectVersion xProjectVersion)
    {
        GsonValueField<String> nameField = xProjectVersion.getTitle()
                .map(title -> new GsonValueField<>(title, true))
                .orElse(new GsonValueField<>(null, false));

        return new GsonXProjectVersionDescription(nameField);
    }

    GsonValueField<String> getName()
    {
        return name;
    }
}
