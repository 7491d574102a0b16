package app.config.input;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.config.CommonUtils;
import app.form.value.FormValue;
import app.ui.text.SimpleTextWatcher;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reacts to text in a dynamic drop-down. It matches the text against the controller's item list,
 * releases the previously held item and closes other slaves holding the new one. It then records
 * the controller as a holder and writes the item key into the form.
 */
public class DynamicDropDownTextWatcher extends SimpleTextWatcher {

    public final DynamicDropDownDialogInputController controller;

    public DynamicDropDownTextWatcher(final DynamicDropDownDialogInputController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        final Activity activity = controller.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String newLabel = editable.toString();
        final FormValue previousItem = controller.selectedItem;

        // update the selected item
        for (final FormValue item : "SLAVE".equals(controller.role) ? controller.options.slaveItems : controller.options.masterItems) {
            // Text that matches no item leaves the previous selection in place, so the steps below
            // run again for it.
            if (newLabel.equals(item.value)) {
                // found the item for the value
                controller.selectedItem = item;
                break;
            }
        }
        if (controller.selectedItem == null) {
            return;
        }
        // For example, switching from A to B removes this controller from A's holders, and A
        // returns to slaveItems once none remain.
        if (previousItem != null && previousItem != controller.selectedItem) {
            final List<DynamicDropDownDialogInputController> previousSlots = controller.options.slotsByItem.get(previousItem);
            if (previousSlots != null) {
                previousSlots.remove(controller);
                if (previousSlots.isEmpty() && !controller.options.slaveItems.contains(previousItem)) {
                    controller.options.slaveItems.add(previousItem);
                }
            }
        }

        // close the other non-master dropdowns that hold the selected item
        final List<DynamicDropDownDialogInputController> currentSlaveOfMySlots = controller.options.slotsByItem.get(controller.selectedItem);
        if (AppUtils.sizeOfCollection(currentSlaveOfMySlots) > 0) {
            // The loop iterates a copy because each closed slot removes itself from this same
            // list. For example, if slave S1 holds A and slave S2 picks A, S1 is closed and
            // cleared and A is briefly re-added to slaveItems. A is then removed again below once
            // S2 is recorded.
            for (final DynamicDropDownDialogInputController slot : new ArrayList<>(currentSlaveOfMySlots)) {
                if (slot != controller && !"MASTER".equalsIgnoreCase(slot.role)) {
                    slot.closeActivity();
                }
            }
        } else if (currentSlaveOfMySlots == null) {
            // An existing but empty list is reused; only a missing one is created.
            controller.options.slotsByItem.put(controller.selectedItem, new ArrayList<>());
        }
        // The contains check stops the controller from being listed twice when the same text comes
        // in again.
        if (!controller.options.slotsByItem.get(controller.selectedItem).contains(controller)) {
            controller.options.slotsByItem.get(controller.selectedItem).add(controller);
        }
        // the selected item is no longer offered to slaves
        controller.options.slaveItems.remove(controller.selectedItem);

        // show the label of the selected item
        final String label = controller.selectedItem.label;
        // Without a label view or label text, the label view is left unchanged.
        if (controller.selectedLabelView != null && !TextUtils.isEmpty(label)) {
            CommonUtils.setText(controller.selectedLabelView, label);
            CommonUtils.setViewVisibility(controller.selectedLabelView, View.VISIBLE);
        }
        // store the key of the selected item
        controller.parentController.setValue(controller.selectedItem.key, controller.inputModule);


        // The key is set both through setValue and through applyValues under the module's value
        // name.
        final Map<String, String> values = new HashMap<>();
        values.put(controller.inputModule.getValueName(), controller.selectedItem.key);
        controller.parentController.applyValues(values);
    }

}
