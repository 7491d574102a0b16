package app.config.input;

import android.app.Activity;
import android.text.Editable;

import app.ui.text.SimpleTextWatcher;

import java.util.Map;

/**
 * Turns the text shown in a drop-down into a form value by finding the option whose label equals
 * it, then storing the label and its key in the parent form's extra values.
 */
public class DropDownTextWatcher extends SimpleTextWatcher {

    public final DropDownDialogInputController controller;

    public DropDownTextWatcher(final DropDownDialogInputController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        final Activity activity = controller.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String newLabel = editable.toString();
        // find the right key
        String selectedKey = "";
        // The scan follows key order and stops at the first match, so two options with the same
        // label resolve to the smaller key.
        for (final Map.Entry<String, String> option : controller.optionMap.entrySet()) {
            if (newLabel.equals(option.getValue())) {
                // found the right key for the value
                selectedKey = option.getKey();
                break;
            }
        }

        // store the label and its key (empty when no option matches)
        controller.parentController.extraValues.put(controller.inputModule.getValueName(), newLabel);
        // This runs on every text change, so partial text such as "Ca" is stored too, with an
        // empty code.
        controller.parentController.extraValues.put(controller.inputModule.getValueName() + "_CODE", selectedKey);
    }

}
