/*
 * Copies a scenario issue's baseline start and end dates onto an environment issue builder as
 * custom field values. Only a date whose scenario field is flagged as changed is written. Each
 * present timestamp is turned into a string by the date-picker transform function, and the custom
 * field ids come from the baseline custom field service. The collected fields reach the builder in
 * a single addCustomFields call.
 */
package com.atlassian.rm.jpo.core.scenario.issue;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.rm.common.env.issues.EnvironmentIssuePropertyService;
import com.atlassian.rm.jpo.core.issue.data.DefaultGenericCustomField;
import com.atlassian.rm.jpo.core.scenario.issue.data.ScenarioIssue;
import com.atlassian.rm.jpo.customfields.baseline.BaselineCustomFieldService;
import com.atlassian.rm.jpo.env.customfields.EnvironmentDatePickerTransformFunction;
import com.atlassian.rm.jpo.env.customfields.GenericCustomField;
import com.atlassian.rm.jpo.env.issues.DefaultEnvironmentIssueBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.jpo.core.scenario.issue.DefaultScenarioIssueBaselineDatesAction")
public class DefaultScenarioIssueBaselineDatesAction implements ScenarioIssueBaselineDatesAction {
    private static final Log LOGGER = Log.with(DefaultScenarioIssueBaselineDatesAction.class);

    private final EnvironmentIssuePropertyService environmentIssuePropertyService;
    private final EnvironmentDatePickerTransformFunction environmentDatePickerConverter;
    private final BaselineCustomFieldService baselineCustomFieldService;

    @Autowired
    public DefaultScenarioIssueBaselineDatesAction(
            final EnvironmentIssuePropertyService environmentIssuePropertyService,
            final EnvironmentDatePickerTransformFunction environmentDatePickerConverter,
            final BaselineCustomFieldService baselineCustomFieldService) {
        this.environmentIssuePropertyService = environmentIssuePropertyService;
        this.environmentDatePickerConverter = environmentDatePickerConverter;
        this.baselineCustomFieldService = baselineCustomFieldService;
    }

    // Example: if the baseline start is changed with a timestamp present and the baseline end is
    // unchanged, the list holds one field with the start field id and the converted string, and
    // the end field is not touched. A date that is changed but has an empty value is still added,
    // with a null value. Exceptions from the converter or the service propagate to the caller.
    @Override
    public void setBaselineDates(final DefaultEnvironmentIssueBuilder environmentIssueBuilder, final ScenarioIssue scenarioEntity) throws Exception
    {
        final List<GenericCustomField> baselineDatesCustomFields = new ArrayList<>();

        if (scenarioEntity.getDescription().getBaselineStart().isChanged())
        {
            final Optional<String> startValue = convertTimestampToString(scenarioEntity.getDescription().getBaselineStart().getValue());
            baselineDatesCustomFields.add(new DefaultGenericCustomField(baselineCustomFieldService.getBaselineStartCustomFieldId(), startValue.orElse(null)));
        }
        if (scenarioEntity.getDescription().getBaselineEnd().isChanged())
        {
            final Optional<String> endValue = convertTimestampToString(scenarioEntity.getDescription().getBaselineEnd().getValue());
            baselineDatesCustomFields.add(new DefaultGenericCustomField(baselineCustomFieldService.getBaselineEndCustomFieldId(), endValue.orElse(null)));
        }
        // Runs even when neither date changed, in which case the builder receives an empty list.
        environmentIssueBuilder.addCustomFields(baselineDatesCustomFields);
    }

    // An empty Optional maps straight to empty without calling the converter; only a present
    // timestamp reaches environmentDatePickerConverter.apply, and any exception it throws is
    // passed on.
    private Optional<String> convertTimestampToString(final Optional<Long> timestamp) throws Exception
    {
        return timestamp.isPresent() ? Optional.of(environmentDatePickerConverter.apply((timestamp.get()))) : Optional.empty();
    }
}
