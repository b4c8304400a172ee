/*
 * Plain value for one program row, as built by ProgramService.getPrograms. Every field is fixed
 * except the owner, which setOwner can replace.
 */
package com.atlassian.rm.jpo.core.program.data;

import java.util.Optional;

public class DefaultProgram implements Program
{
    private final long id;
    private final Optional<String> title;
    /**
     * Unlike the other fields this one is not final, which is what lets setOwner change it after
     * construction.
     */
    private String owner;
    private final Optional<String> description;

    public DefaultProgram(final long id, final Optional<String> title, final String owner, final Optional<String> description)
    {
        this.id = id;
        this.title = title;
        this.owner = owner;
        this.description = description;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public Optional<String> getTitle()
    {
        return title;
    }

    @Override
    public String getOwner()
    {
        return owner;
    }

    public void setOwner(final String owner)
    {
        this.owner = owner;
    }

    @Override
    public Optional<String> getDescription()
    {
        return description;
    }
}
