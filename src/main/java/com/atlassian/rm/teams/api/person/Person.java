/*
 * Pairs a person's id with a description of type D.
 */
package com.atlassian.rm.teams.api.person;

/**
 * A person of the teams side: its id and its description.
 */
public interface Person<K, D extends GeneralPersonDescription<K>>
{
    long getId();

    D getDescription();
}
