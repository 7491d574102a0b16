/*
 * A drop-down input whose options depend on a parent value. The value passed to updateVisibility
 * selects a list from the module's linked drop-down map, and populateDropDown rebuilds the label
 * and group maps, both keyed by item key, then attaches an adapter of labels while hiding the
 * plain text input. When the user picks an option, LinkedDropDownTextWatcher writes its label and
 * code into the form's extra values. Closing clears those two entries and posts an InputEvent with
 * a null trigger.
 */
package app.config.input;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.ixvoza.mpesa.R;
import com.ixvoza.mpesa.v2.MPesaApplication;
import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import app.config.CommonUtils;
import app.model.profile.DismissibleInputField;
import app.ui.base.BaseActivity;
import app.util2.AppUtils;

public class LinkedDropDownInputController extends DismissibleInputField {

  public AutoCompleteTextView dropdownInput;
  /**
   * A TreeMap orders options by item key, so the adapter lists labels in key order rather than
   * configuration order.
   */
  public Map<String, String> labels = new TreeMap<>();
  /**
   * Maps each item key to its group; the group becomes the InputEvent trigger when that item is
   * picked.
   */
  public Map<String, String> groups = new TreeMap<>();
  /**
   * The parent value last passed to updateVisibility, used as the lookup key for linked items.
   */
  public String selectedValue;

  public LinkedDropDownInputController(ConfigInputModule module, InputFormController parent, BaseActivity activity) {
    super(module, parent, activity);
  }

  @Override
  public void updateVisibility(String value) {
    super.updateVisibility(value);
    // Stored before repopulating so the options follow the latest parent value.
    selectedValue = value;

    populateDropDown();
  }

  @Override
  public void bindView(View view) {
    super.bindView(view);

    final View dropDownView = view.findViewById(R.id.dropdown_menu);
    dropDownView.setVisibility(View.VISIBLE);
    dropdownInput = (AutoCompleteTextView) view.findViewById(R.id.dropdown_menu_input_field);

    populateDropDown();

    // The linked watcher is added first, so it records the selection before this controller's own
    // watcher runs.
    dropdownInput.addTextChangedListener(new LinkedDropDownTextWatcher(this));
    dropdownInput.addTextChangedListener(this);
  }

  @Override
  public void closeActivity() {
    super.closeActivity();

    Activity activity = activityRef.get();
    // Skipped once the activity is gone or finishing.
    if (activity != null && !activity.isFinishing()) {
      final String key = this.inputModule.getValueName();
      final String codeKey = key + "_CODE";
      // Both the label and its code are blanked; for a value name CITY, the keys CITY and
      // CITY_CODE become empty.
      parentController.extraValues.put(key, "");
      parentController.extraValues.put(codeKey, "");

      final SimpleInputController.InputEvent event = new SimpleInputController.InputEvent();
      event.owner = this.inputModule.getId();
      event.trigger = null;
      EventBus.getDefault().post(event);
    }
  }

  public final void populateDropDown() {
    mInputView.setVisibility(View.GONE);

    // The selected parent value is used if present. Otherwise a module with no owner uses its own
    // ID; otherwise itemId stays null and the list ends up empty.
    String itemId = null;
    if (!TextUtils.isEmpty(selectedValue)) {
      // Fetch the items and populate their drop down...
      itemId = selectedValue;
    } else if (TextUtils.isEmpty(inputModule.getOwner())) {

      itemId = inputModule.getId();
    }

    final Activity activity = activityRef.get();
    // When the activity is gone, the maps are not cleared, and the adapter below is rebuilt from
    // the previous labels.
    if (activity != null && !activity.isFinishing()) {
      labels.clear();
      groups.clear();

      final List<ConfigItem> entries = new ArrayList<>();

      if (!TextUtils.isEmpty(itemId)) {

        final Map<String, List<ConfigItem>> linkedDropDown = inputModule.getLinkedDropDownValues();
        if (linkedDropDown != null) {
          // find the entry
          for (final String key : linkedDropDown.keySet()) {
            // Keys match case-insensitively and the first match wins, e.g. a selected "east" finds
            // the key "East".
            if (key != null && key.equalsIgnoreCase(itemId)) {
              final List<ConfigItem> items = linkedDropDown.get(key);
              if (items != null) {
                entries.addAll(items);
              }
              break;
            }
          }

        }
      }

      if (AppUtils.sizeOfCollection(entries) >= 1) {

        for (final ConfigItem item : entries) {

          // Null fields become empty strings. Items sharing a key overwrite one another, so only
          // the last one's label and group remain.
          final String itemKey = CommonUtils.toStringOrEmpty(item.getKey());
          final String label = CommonUtils.toStringOrEmpty(item.getLabel());
          final String group = CommonUtils.toStringOrEmpty(item.getGroup());
          labels.put(itemKey, label);
          groups.put(itemKey, group);

        }

      }
    }

    // The adapter uses the application instance as its context.
    final ArrayAdapter<Object> dropdownAdapter = new ArrayAdapter<>(MPesaApplication.getInstance(),
        R.layout.layout_lib_text_view, labels.values().toArray());
    dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    dropdownInput.setAdapter(dropdownAdapter);
  }

  @Override
  public String getControllerName() {
    return "LinkedDropDownDialogInputController";
  }
}
