/*
 * Holds one cross-project release of a plan as a fixed value: its id, its plan's id and an
 * optional title, all set once in the constructor and read back through the XProjectVersion
 * getters.
 */
package com.atlassian.rm.jpo.core.xprojectversion.data;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;

import java.util.Optional;

public class DefaultXProjectVersion implements XProjectVersion
{
    private final long planId;
    private final long id;
    private final Optional<String> title;

    public DefaultXProjectVersion(final Long planId, final long id, final Optional<String> title)
            throws DataValidationException
    {
        // planId arrives boxed so it can go through Validation.notNull before landing in the
        // primitive field; id is a primitive and gets no such check.
        this.planId = Validation.notNull(planId);
        this.id = id;
        this.title = Validation.notNull(title);
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public long getPlanId()
    {
        return planId;
    }

    @Override
    public Optional<String> getTitle()
    {
        return title;
    }
}
