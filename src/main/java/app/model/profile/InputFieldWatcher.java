/*
 * Watches edits to a LibEditText; the constructor registers it as the text listener. For amount
 * inputs, each change is reparsed and rewritten with the amount DecimalFormat. Every change is
 * then validated against the FieldRules. An invalid rule marks the field in error and schedules
 * its hint on a HintHandler after the rule's timeout. Valid or empty text cancels any pending
 * hint, clears the error and restores the hint view's initial look. A BalanceUpdatedEvent
 * revalidates the current text.
 */
package app.model.profile;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.config.CommonUtils;
import app.config.event.ConfigEvent;
import app.config.input.FieldRule;
import app.config.ui.PunctuationPattern;
import app.event.result.BalanceUpdatedEvent;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;
import com.calmetra.android.ui.componentsLib.input.LibEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The InputFieldWatcher watches the text of an input field.<br/>
 *
 * It formats amounts and validates the text against its {@link FieldRule}s, showing the rule's hint when the text
 * is invalid.
 */
public class InputFieldWatcher implements TextWatcher,
        InputModuleListener, ConfigEvent
{

    public final TextView hintView;
    public final LibEditText editText;
    /**
     * Starts with the constructor's rule only. validate stops at the first invalid rule, so
     * earlier rules take precedence.
     */
    public List<FieldRule> hints;

    /**
     * lastLength is taken from the text after formatting and is compared by onTextChanged.
     * hintVisibility and hintColor are restored on valid text, and hintColor stays 0 when the
     * rule's limitMax is null.
     */
    public int lastLength = 0, hintVisibility, hintColor;

    public final ConfigInputModule.InputType inputType;
    public boolean isDeleting = false;
    public DecimalFormat decimalFormat;

    public HintHandler hintHandler;

    public InputFieldWatcher(final ConfigInputModule inputModule, final TextView textView_,
                             final TextView textView2, final FieldRule hint) {
        this.hintView = textView2;
        // The view must be a LibEditText, or the cast throws ClassCastException.
        editText = (LibEditText) textView_;
        editText.addTextChangedListener(this);
        inputType = inputModule.getInputType();
        if (inputType == ConfigInputModule.InputType.AMOUNT) {
            decimalFormat = CommonUtils.getAmountFormat(
                    null);
        }
        // Replaces any input filters already set on the field with a single length filter.
        if (inputModule.getLength() != null) {
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(inputModule.getLength())});
        }

        hints = new ArrayList<>();
        hints.add(hint);
        // The rule's limitMin is used as the color resource for the hint text and limitMax as the
        // restore color. With a null limitMax the hint text is set now but kept invisible.
        // Otherwise the view is made visible with its current text.
        Integer hintResId = hint.limitMin, hintColor = hint.limitMax;
        if (hintColor == null) {
            CommonUtils.setTextWithColor(textView2, hint.message, hintResId);
            textView2.setVisibility(View.INVISIBLE);
            hintVisibility = View.INVISIBLE;
        }
        else {
            this.hintColor = hintColor;
            textView2.setVisibility(View.VISIBLE);
            hintVisibility = View.VISIBLE;
        }

    }

    @Override
    public void onModuleShown(ConfigInputModule inputModule) {

    }

    @Override
    public void onModuleHidden(ConfigInputModule inputModule) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void afterTextChanged(Editable editable) {
        String afterText = editable.toString();

        if (inputType == ConfigInputModule.InputType.AMOUNT) {
            if (!TextUtils.isEmpty(editable)) {
                Double oldValue = CommonUtils.parseAmountWithPattern(afterText,
                        PunctuationPattern.PUNCTUATION_PATTERN, "InputFieldListener",
                        "afterTextChanged");

                // Unparsable text is left as typed but still validated.
                if (oldValue != null) {
                    String newValue = decimalFormat.format(oldValue);
                    afterText = newValue;
                    // Detaching around setText keeps this method from handling its own rewrite.
                    // The cursor is then moved to the end, since setText does not keep it there.
                    editText.removeTextChangedListener(this);
                    editText.setText(newValue);
                    editText.addTextChangedListener(this);
                    editText.setSelection(editText.getText().length());
                }
            }
        }
        lastLength = afterText.length();
        validate(afterText);

    }

    public void validate(String text) {
        boolean triggered = false;
        // Empty text skips the rules, so it takes the valid branch and clears the error state.
        if (!TextUtils.isEmpty(text)) {
            for (final FieldRule rr : hints) {
                triggered = rr.isInvalid(text);

                if (hintHandler == null) hintHandler = new HintHandler();
                // Each validation cancels the pending hint, so a hint appears only once the text
                // has stayed invalid for timeoutMs. For example, with 800 ms and a new invalid
                // edit after 300 ms, the hint shows 800 ms after that edit.
                hintHandler.removeMessages(0);

                if (triggered) {
                    hintHandler.hintText = rr.message;
                    hintHandler.hintResource = rr.limitMin;
                    hintHandler.sendEmptyMessageDelayed(0, rr.timeoutMs.intValue());
                    break;
                }
            }
        }
        if (triggered) {
            editText.setErrorState(true);
            editText.refreshDrawableState();
        } else {
            if (hintHandler != null) hintHandler.removeMessages(0);
            editText.removeCallbacks(null);

            // Restores the initial visibility and color. An already shown hint keeps its text but
            // hides again if the initial state was INVISIBLE.
            hintView.setVisibility(hintVisibility);
            hintView.setTextColor(hintColor);
            editText.setErrorState(false);
        }
    }

    /**
     * Sticky, so the last posted event is delivered as soon as this is subscribed. Empty text is
     * not revalidated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(BalanceUpdatedEvent event) {
        Editable callbackEditable = null;

        LibEditText et = editText;
        if (et != null) callbackEditable = et.getText();
        String inputText = callbackEditable != null ? callbackEditable.toString() : null;

        if (!TextUtils.isEmpty(inputText)) {
            validate(inputText);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        editText.removeCallbacks(null);
        // True when the new text is shorter than at the last afterTextChanged.
        isDeleting = charSequence.length() < lastLength;

    }

    /**
     * Created lazily in validate with the no-argument Handler constructor, so it runs on the
     * Looper of the thread that first validates invalid text.
     */
    public class HintHandler extends Handler
    {
        public String hintText;
        public Integer hintResource;

        @Override
        public void handleMessage(Message msg) {
            // Shows the hint stored by the last invalid rule, colored with that rule's limitMin.
            hintView.setVisibility(View.VISIBLE);
            CommonUtils.setTextWithColor(hintView, hintText, hintResource);
        }
    }


}
