package app.event;

import java.util.Map;

/**
 * Bus event for delivering the collected form values.
 */
public class FormValuesEvent {

    // Form values.
    public final Map<String, String> formValues;

    public FormValuesEvent(Map<String, String> values) {
        formValues = values;
    }

    @Override
    public String toString() {
        return String.format("formValues=%s", formValues);
    }
}
