/*
 * Replaces a form input's text box with a drop-down list of configured labels. The constructor
 * collects key-label pairs, and bindView fills an adapter with the labels and attaches a
 * DropDownTextWatcher, which records the chosen label and its key in the parent form's extra
 * values. closeActivity blanks both entries.
 */
package app.config.input;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import app.config.CommonUtils;
import app.model.profile.DismissibleInputField;
import app.ui.base.BaseActivity;
import app.util2.AppUtils;

import com.ixvoza.mpesa.R;
import com.ixvoza.mpesa.v2.MPesaApplication;
import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Input controller that shows its options in a drop-down menu instead of the normal input box.
 */
public class DropDownDialogInputController extends DismissibleInputField {

    /**
     * Held in a TreeMap keyed by option key, so labels are listed in key order, not configuration
     * order, and a repeated key keeps its last label.
     */
    public Map<String, String> optionMap = new TreeMap<>();

    public DropDownDialogInputController(ConfigInputModule inputModule, InputFormController parentController, BaseActivity rootActivity) {
        super(inputModule, parentController, rootActivity);
        List<String> optionValues = new ArrayList<>();
        List<ConfigItem> ddValues = this.inputModule.getDropDownValues();
        if (AppUtils.sizeOfCollection(ddValues) < 1) {
            return;
        }
        for (ConfigItem itemValue : ddValues) {
            // Items without a key or a label are dropped from the list.
            if (TextUtils.isEmpty(itemValue.getKey()) || TextUtils.isEmpty(itemValue.getLabel())) {
                continue;
            }
            final String key = CommonUtils.toStringOrEmpty(itemValue.getKey());
            final String label = CommonUtils.toStringOrEmpty(itemValue.getLabel());
            optionMap.put(key, label);
        }
        AppUtils.sizeOfCollection(optionValues);
    }

    @Override
    public void bindView(View frameView) {
        super.bindView(frameView);

        View ddItem = frameView.findViewById(R.id.dropdown_menu);
        ddItem.setVisibility(View.VISIBLE);
        AutoCompleteTextView ddValInput = (AutoCompleteTextView) frameView.findViewById(R.id.dropdown_menu_input_field);


        // Hide the normal input box
        mInputView.setVisibility(View.GONE);

        // Setup the new adapter for new layout
        Object[] values = optionMap.values().toArray();
        // The adapter gets the labels in the map's key order; for example, with keys "02" and
        // "01", the label for "01" is shown first.
        ArrayAdapter<Object> newAdapter = new ArrayAdapter<>(MPesaApplication.getInstance(), R
                .layout.layout_lib_text_view, values);
        newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ddValInput.setAdapter(newAdapter);

        // Add TextWatcher
        DismissibleInputField selector = this;
        // The DropDownTextWatcher is added before this controller, so the label and code are
        // stored before this controller's own afterTextChanged runs.
        ddValInput.addTextChangedListener(new DropDownTextWatcher(this));
        ddValInput.addTextChangedListener(selector);
    }

    @Override
    public void closeActivity() {
        // When the activity is gone, the method returns before super.closeActivity, so nothing is
        // cleared.
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.closeActivity();
        // For a value name "BANK", this blanks both "BANK" and "BANK_CODE".
        parentController.extraValues.put(inputModule.getValueName(), "");
        parentController.extraValues.put(inputModule.getValueName() + "_CODE", "");
    }

    @Override
    public String getControllerName() {
        return "DropDownDialogInputController";
    }

}
