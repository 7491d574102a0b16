/*
 * Holds the item lists shared by dynamic drop-downs, plus slotsByItem, which maps each selected
 * item to the controllers holding it.
 */
package app.config.input;

import app.form.value.FormValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds information about a Dynamic Dropdown.
 */
public class DynamicDropDownData {

    public List<FormValue> masterItems;
    public List<FormValue> slaveItems;
    public Map<FormValue, List<DynamicDropDownDialogInputController>> slotsByItem;

    public DynamicDropDownData(final List<FormValue> items) {
        // These are separate copies, so removing an item from slaveItems leaves masterItems whole.
        masterItems = new ArrayList<>(items);
        slaveItems = new ArrayList<>(items);
        slotsByItem = new HashMap<>();
    }

}
