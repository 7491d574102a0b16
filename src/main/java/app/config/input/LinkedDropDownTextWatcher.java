/*
 * Watches the drop-down text and maps the shown label back to its item key. It records both the
 * label and the key in the form's extra values, then posts an InputEvent whose trigger is that
 * item's group.
 */
package app.config.input;

import android.app.Activity;
import android.text.Editable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.ui.text.SimpleTextWatcher;

public class LinkedDropDownTextWatcher extends SimpleTextWatcher {

  public final LinkedDropDownInputController controller;

  public LinkedDropDownTextWatcher(final LinkedDropDownInputController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public void afterTextChanged(final Editable s) {
    final String itemLabel = s.toString();
    // Get the activity reference
    final Activity parent = controller.activityRef.get();
    // Nothing is recorded or posted once the activity is gone or finishing.
    if (parent != null && !parent.isFinishing()) {

      String itemCode = "";

      // The first key whose label equals the text exactly wins. With no match the code stays "",
      // so the label and group lookups are null unless some item has an empty key.
      for (final Map.Entry<String, String> entry : controller.labels.entrySet()) {
        if (itemLabel.equals(entry.getValue())) {
          itemCode = entry.getKey();
          break;
        }
      }
      final String label = controller.labels.get(itemCode);
      final String itemGroup = controller.groups.get(itemCode);

      // Store the selected label and its code
      final String key = controller.inputModule.getValueName();
      final String codeKey = key + "_CODE";
      // For text that matches no option, the label entry becomes null and the code entry becomes
      // empty.
      controller.parentController.extraValues.put(key, label);
      controller.parentController.extraValues.put(codeKey, itemCode);

      final SimpleInputController.InputEvent event = new SimpleInputController.InputEvent();
      event.owner = controller.inputModule.getId();
      event.trigger = itemGroup;
      EventBus.getDefault().post(event);
    }
  }
}
