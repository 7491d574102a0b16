/*
 * Fills one input module's text from the form values on each form event and shows or hides the
 * bill reference prefix view. When the value changes, an open chooser is closed first.
 */
package app.config.ui.handlers;

import android.view.View;
import android.widget.TextView;

import app.config.CommonUtils;
import app.config.event.ConfigEvent;
import app.event.FormValuesEvent;
import app.config.input.ChooserInputController;
import app.config.input.SimpleInputController;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fills the input with its form value and shows the bill reference prefix when configured.
 */
public final class ReferencePrefixHandler implements ConfigEvent {
    /**
     * The controller attached to the input; it is checked only to close an open chooser.
     */
    public final SimpleInputController command;

    /**
     * Configured prefix text; the prefix view is shown only when this contains the placeholder
     * token.
     */
    public final String prefix;

    public final TextView prefixView;
    public final TextView valueView;

    public final ConfigInputModule module;

    public ReferencePrefixHandler(final ConfigInputModule module,
                                  final TextView target,
                                  final SimpleInputController command,
                                  final String prefix,
                                  final TextView prefixView) {
        this.module = module;
        this.valueView = target;
        this.command = command;
        this.prefix = prefix;
        this.prefixView = prefixView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(final FormValuesEvent formValuesEvent) {
        module.getValueName();
        final Map<String, String> formValues = formValuesEvent.formValues;

        // Reading the current text lets an unchanged value skip the rewrite, so an open chooser is
        // not closed needlessly.
        final String curValue = CommonUtils.toStringOrEmpty(valueView.getText().toString());
        final String newValue = formValues.get(module.getValueName());
        // A null value means the form carries nothing for this module, so the input keeps its
        // text.
        if (newValue != null && !newValue.equals(curValue)) {
            if (command instanceof ChooserInputController) {
                ((ChooserInputController) command).closeActivity();
            }

            valueView.setText(newValue);
        }

        final String referencePrefix = formValues.get("$BILL_REFERENCE_PREFIX");
        // The view shows the form's value, not the prefix itself. For example, prefix
        // "$BILL_REFERENCE_PREFIX" with a form value of "ABC-" shows "ABC-". Without either of
        // these, the view is hidden.
        if (prefix != null && prefix.contains("$BILL_REFERENCE_PREFIX") && referencePrefix != null){
            prefixView.setText(referencePrefix);
            prefixView.setVisibility(View.VISIBLE);
        } else {
            prefixView.setVisibility(View.GONE);
        }
    }
}
