/*
 * Holds one scenario issue custom field value in five typed slots, each wrapped in a
 * ScenarioField. The slots are set once by the constructor and read through plain getters.
 */
package com.atlassian.rm.jpo.core.scenario.issue.customfield.data;

import com.atlassian.rm.jpo.core.scenario.data.ScenarioField;

import java.util.List;

/**
 * The value of one custom field of a scenario issue; only the field of the value's kind is set, the
 * others are null.
 */
public class ScenarioIssueCustomField
{
    private final ScenarioField<String> stringValue;
    /**
     * This is a separate slot from stringValue even though both hold strings, so a reader must
     * pick the slot by the field's kind, not by the Java type.
     */
    private final ScenarioField<String> textValue;
    private final ScenarioField<Long> longValue;
    private final ScenarioField<Double> doubleValue;
    private final ScenarioField<List<String>> multiStringValue;

    /**
     * Stores the arguments as given, with no check. Nothing here enforces that only one slot is
     * non-null, so callers must keep that rule when they build a value.
     */
    public ScenarioIssueCustomField(final ScenarioField<String> stringValue, final ScenarioField<String> textValue,
                                    final ScenarioField<Long> longValue, final ScenarioField<Double> doubleValue,
                                    final ScenarioField<List<String>> multiStringValue)
    {
        this.stringValue = stringValue;
        this.textValue = textValue;
        this.longValue = longValue;
        this.doubleValue = doubleValue;
        this.multiStringValue = multiStringValue;
    }

    public ScenarioField<String> getStringValue()
    {
        return stringValue;
    }

    public ScenarioField<String> getTextValue()
    {
        return textValue;
    }

    public ScenarioField<Long> getLongValue()
    {
        return longValue;
    }

    public ScenarioField<Double> getDoubleValue()
    {
        return doubleValue;
    }

    public ScenarioField<List<String>> getMultiStringValue()
    {
        return multiStringValue;
    }
}
