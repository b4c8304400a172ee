/*
 * Immutable holder for the per-skill weights of an estimate.
 */
package com.atlassian.rm.jpo.basics.issue;

import java.util.Map;

/**
 * How an estimate is shared among skills: skill item key to weight.
 */
public class EstimateDistribution
{
    private final Map<String, Double> skillWeights;

    public EstimateDistribution(final Map<String, Double> skillWeights)
    {
        // Map.copyOf takes an unmodifiable copy, so later changes to the caller's map don't show
        // here. It throws on a null map, key or value.
        this.skillWeights = Map.copyOf(skillWeights);
    }

    public Map<String, Double> getSkillWeights()
    {
        return skillWeights;
    }
}
