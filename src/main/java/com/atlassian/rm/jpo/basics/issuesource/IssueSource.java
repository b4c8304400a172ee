/*
 * A plan's issue source, with a fixed id and type and a value that can change.
 */
package com.atlassian.rm.jpo.basics.issuesource;

/**
 * An issue source of a plan. The value is the id of the board, project or filter.
 */
public class IssueSource implements IssueSourceDescription
{
    private final long id;
    private final IssueSourceType type;
    /**
     * Not final, so an import can rewrite a project source's ID to the target instance's through
     * setValue.
     */
    private String value;

    public IssueSource(final long id, final IssueSourceType type, final String value)
    {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public long getId()
    {
        return id;
    }

    @Override
    public IssueSourceType getType()
    {
        return type;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    /**
     * The only setter; the id and type are fixed at construction.
     */
    public void setValue(final String value)
    {
        this.value = value;
    }
}
