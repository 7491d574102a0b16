/*
 * A drop-down input whose items are shared with other dynamic drop-downs of the same type. The
 * constructor reads the MASTER or SLAVE role and takes the DynamicDropDownData registered in the
 * parent form for the module's drop-down type. bindView lists master or slave items,
 * DynamicDropDownTextWatcher claims the chosen item, and closeActivity releases it. A master lists
 * every item. A slave lists the items still in slaveItems, from which any controller's selection
 * is removed and to which the item returns once no controller holds it.
 */
package app.config.input;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import app.form.value.FormValue;
import app.model.profile.DismissibleInputField;
import app.ui.base.BaseActivity;
import app.util2.AppUtils;

import com.ixvoza.mpesa.R;
import com.ixvoza.mpesa.v2.MPesaApplication;
import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drop-down input controller whose options are shared between a master and its slaves.
 */
public class DynamicDropDownDialogInputController extends DismissibleInputField {

    public static final String[] ROLE_OPTIONS = {"MASTER", "SLAVE"};
    public String role;
    public View selectedLabelView;
    public DynamicDropDownData options;
    public FormValue selectedItem;

    public DynamicDropDownDialogInputController(ConfigInputModule inputModule, final InputFormController parentController, final BaseActivity rootActivity) {
        super(inputModule, parentController, rootActivity);

        // If the activity is already gone, the constructor stops here, leaving role and options
        // null.
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // is this a master or a slave?
        String givenRole = "MASTER";
        // Role matching is trimmed and ignores case, so " slave " becomes "SLAVE"; any other value
        // keeps "MASTER".
        if (this.inputModule.getTransformationParams() != null) {
            String roleParam = this.inputModule.getTransformationParams().get("dynamicDropdownRole");
            if (!TextUtils.isEmpty(roleParam)) {
                roleParam = roleParam.trim();
                for (String roleOption : ROLE_OPTIONS) {
                    if (roleOption.equalsIgnoreCase(roleParam)) {
                        givenRole = roleOption;
                        break;
                    }
                }
            } else {
                // default to master
                givenRole = "MASTER";
            }
        } else {
            // by default any dynamic dropdown is a master
            givenRole = "MASTER";
        }

        role = givenRole;

        final ConfigInputModule.DynamicDropDownType dropDownType = this.inputModule.getDropDownType();
        // Options come from the parent form's map for this type, so controllers of the same type
        // share the same lists.
        final DynamicDropDownData allItems = this.parentController.dynamicDropDowns.get(dropDownType);
        if (allItems == null) {
            // fails when no drop-down type is set
            dropDownType.ordinal();
        }
        DynamicDropDownData options = allItems;
        // Without a registered entry, a new data object is built from this module's own items; it
        // is not put into the map, so only this controller uses it.
        if (options == null) {
            final List<FormValue> itemValues = new ArrayList<>();
            if (AppUtils.sizeOfCollection(this.inputModule.getDropDownValues()) > 0) {
                for (final ConfigItem itemValue : this.inputModule.getDropDownValues()) {
                    itemValues.add(itemValue == null ? null : new FormValue(itemValue.getKey(), itemValue.getLabel()));
                }
            }
            options = new DynamicDropDownData(itemValues);
        }
        this.options = options;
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
        final List<String> dropdownValues = new ArrayList<>();
        // A slave lists only the items still in slaveItems when the view is bound; a master lists
        // all items.
        for (final FormValue item : "SLAVE".equals(role) ? options.slaveItems : options.masterItems) {
            dropdownValues.add(item.value);
        }
        ArrayAdapter<String> newAdapter = new ArrayAdapter<>(MPesaApplication.getInstance(), R
                .layout.layout_lib_text_view, dropdownValues);
        newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ddValInput.setAdapter(newAdapter);

        // Add TextWatcher
        DismissibleInputField selector = this;
        // The watcher that claims the item is added before this controller itself.
        ddValInput.addTextChangedListener(new DynamicDropDownTextWatcher(this));
        ddValInput.addTextChangedListener(selector);
    }

    @Override
    public void closeActivity() {
        super.closeActivity();

        // clear the values here
        Map<String, String> values = new HashMap<>();
        // The value is blanked through applyValues, then this controller's claim on selectedItem
        // is dropped.
        values.put(inputModule.getValueName(), "");
        parentController.applyValues(values);

        // the dropdowns that hold the selected item
        final List<DynamicDropDownDialogInputController> currentSlaveOfMySlots = options.slotsByItem.get(selectedItem);

        // When this controller was the last holder, the item is offered to slaves again; for
        // example, after a slave holding item A closes, A returns to slaveItems for later
        // bindings.
        if (currentSlaveOfMySlots != null) {
            // remove the current dropdown from the given list if it lives there
            currentSlaveOfMySlots.remove(this);

            // no dropdown holds the item anymore: offer it to slaves again
            if (AppUtils.sizeOfCollection(currentSlaveOfMySlots) <= 0) {
                options.slaveItems.add(selectedItem);
            }
        }

        selectedItem = null;
    }


    @Override
    public String getControllerName() {
        return "DynamicDropDownDialogInputController";
    }

}
