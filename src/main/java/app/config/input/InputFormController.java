/*
 * Input controllers report edits through setValue, which stores the value and re-runs allValid to
 * enable or disable the confirm button. applyValues merges values arriving from elsewhere into
 * module and extra maps and posts a FormValuesEvent with the presenter-merged map when anything
 * changed. On a click, onClickView resolves which button module was pressed, may create or update
 * the static active session from the form values, then hands both value maps to the presenter. A
 * sticky BalanceUpdatedEvent triggers the same validity check on the main thread.
 */
package app.config.input;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigButtonModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bundle.action.ContactBean;
import app.config.CommonUtils;
import app.config.event.ConfigEvent;
import app.event.FormValuesEvent;
import app.event.result.BalanceUpdatedEvent;
import app.model.profile.InputFieldWatcher;
import app.model.profile.InputModuleListener;
import app.model.profile.Marker;
import app.model.profile.ThrottledClickListener;
import app.sdk.form.ConfigInputSubmitter;
import app.ui.base.BaseActivity;
import app.util.SessionTracker;
import app.util2.AppUtils;

/**
 * Keeps the values of the input modules, validates them to enable the confirm button
 * and submits the form when one of the buttons is clicked.
 */
public class InputFormController extends ThrottledClickListener implements Marker<String>, InputModuleListener, ConfigEvent {

  public ConfigInputModule inputModule;
  public ConfigButtonModule buttonModule;
  /**
   * Extra buttons paired with their modules; they are checked after the confirm button, so a view
   * listed here overrides the confirm mapping.
   */
  public List<Pair<View, ConfigButtonModule>> buttonPairs;
  public View confirmButton;
  public Map<ConfigInputModule.DynamicDropDownType, DynamicDropDownData> dynamicDropDowns;
  /**
   * Values not tied to an input module, keyed by name, e.g. a drop-down's label and its _CODE
   * entry.
   */
  public Map<String, String> extraValues;
  public Map<ConfigInputModule, String> moduleValues;
  public ConfigInputSubmitter presenter;
  public View containerView;
  public BaseActivity host;
  /**
   * Modules that allValid skips even when they have a watcher.
   */
  public Set<ConfigInputModule> skippedModules;
  /**
   * Watchers whose hints are the FieldRules that allValid runs; a module with no entry here is
   * never checked.
   */
  public Map<ConfigInputModule, InputFieldWatcher> moduleValidators;

  public InputFormController(final ConfigInputSubmitter presenter, final View view, final BaseActivity host) {
    this.presenter = presenter;
    this.containerView = view;
    this.host = host;
    moduleValues = new HashMap<>();
    moduleValidators = new HashMap<>();
    extraValues = new HashMap<>();
    skippedModules = new HashSet<>();
    buttonPairs = new ArrayList<>();
    // Allocated but never stored
    new ArrayList<>();
    dynamicDropDowns = new HashMap<>();
  }

  @Override
  public void onModuleShown(final ConfigInputModule module) {
    final InputFieldWatcher validator = moduleValidators.get(module);
  }

  @Override
  public void onModuleHidden(final ConfigInputModule module) {
    final InputFieldWatcher validator = moduleValidators.get(module);
  }

  @Override
  public void onClickView(final View v) {
    // The confirm button maps to the main button module
    ConfigButtonModule button = v == confirmButton ? buttonModule : null;

    // Check other buttons
    for (final Pair<View, ConfigButtonModule> pair : buttonPairs) {
      if (v == pair.first) {
        button = pair.second;
        break;
      }
    }

    // A click on a view that maps to no button module submits nothing.
    if (button == null) {
      return;
    }

    // The session is read once here; later branches compare against this snapshot and also re-read
    // the static field.
    final ContactBean contact = SessionTracker.activeSession;
    final Map<String, String> values = collectValues();

    // Check if the button that we clicked had custom values
    final Map<String, String> customProperties = button.getCustomProperties();
    final boolean hasCustomProperties = AppUtils.sizeOfMap(customProperties) > 0;
    // With no session, the clicked button's custom properties can supply the recipient name and
    // business ID used to build a new session.
    if (contact == null) {
      if (hasCustomProperties) {
        final String name = customProperties.get("$RECIPIENT_NAME");
        // The business ID is copied only together with a non-empty name, and may itself be null.
        if (!TextUtils.isEmpty(name)) {
          values.put("$RECIPIENT_NAME", name);
          values.put("$BUSINESS_ID", customProperties.get("$BUSINESS_ID"));
        }
      }
      if (SessionTracker.activeSession == null) {
        // We need to create a new contact/session
        ContactBean newSession = null;
        final String msisdn = values.get("$MSISDN");
        final String recipientNr = values.get("$RECIPIENT_NR");
        final String businessNr = values.get("$BUSINESS_ID");
        final String recipientName = values.get("$RECIPIENT_NAME");
        final String businessName = values.get("$BUSINESS_NAME");
        final String billNumber = values.get("$BILL_NUMBER");
        // A phone number or recipient number takes precedence. Only when both are empty does a
        // business ID produce a contact carrying the ID and the bill number.
        if (!TextUtils.isEmpty(msisdn) || !TextUtils.isEmpty(recipientNr)) {
          // We will treat this as a new msisdn
          final String name = CommonUtils.toStringOrEmpty(recipientName);
          final String recipient = CommonUtils.valueOrDefault(msisdn, recipientNr, false, false);
          newSession = new ContactBean(name, recipient, false);

        } else if (!TextUtils.isEmpty(businessNr)) {
          // We will create a new session with the biz id
          String name = CommonUtils.toStringOrEmpty(recipientName);
          // The recipient name is preferred; the business name is the fallback.
          if (TextUtils.isEmpty(name)) {
            name = CommonUtils.toStringOrEmpty(businessName);
          }
          newSession = new ContactBean(name, businessNr, CommonUtils.toStringOrEmpty(billNumber), false);
        }
        // When no identifier is present, no session is created, but the form is still submitted
        // below.
        if (newSession != null) {
          SessionTracker.replaceSession(newSession);
        }
      } else {
        // A session is active now, write the bill reference to it
        if (SessionTracker.activeSession.getContactType() == ContactBean.ContactType.COMPANY) {
          SessionTracker.activeSession.setBillReference(values.get("$BILL_NUMBER"));
        }
      }
    } else {
      // An existing company contact is updated and re-registered only when a non-empty bill number
      // was entered.
      if (contact.getContactType() == ContactBean.ContactType.COMPANY) {
        final String billRef = values.get("$BILL_NUMBER");
        if (!TextUtils.isEmpty(billRef)) {
          contact.setBillReference(billRef);
          SessionTracker.replaceSession(contact);
        }
      }

    }
    // The presenter receives the module and extra maps themselves; any session change above is
    // made before this call.
    presenter.submitForm(host, button, moduleValues, extraValues, true);
  }

  public Map<String, String> collectValues() {
    // The presenter performs the merge; onClickView reads the $-prefixed keys from this map, and
    // FormValuesEvent carries it.
    final Map<String, String> formValues = presenter.mergeInputValues(this.moduleValues, this.extraValues);
    return formValues;
  }

  /**
   * Stores only when the value changed, treating null and empty as equal, so replacing null with
   * "" keeps the null. Validity is recomputed on every call regardless.
   */
  public void setValue(final String value, final ConfigInputModule module) {
    // Update the map with input values
    final String oldValue = moduleValues.get(module);
    if (!CommonUtils.toStringOrEmpty(oldValue).equals(CommonUtils.toStringOrEmpty(value))) {
      moduleValues.put(module, value);
    }
    // Now check if all modules are valid
    if (confirmButton != null) {
      final boolean isValid = allValid();
      confirmButton.setEnabled(isValid);
    }
  }

  /**
   * Returns false at the first module whose rules reject its current value; each module's rules
   * run in hint order and stop at the first failure. A module with no stored value passes null to
   * its rules, so NotEmptyRule fails it. With no watchers at all, the form counts as valid.
   */
  public final boolean allValid() {
    for (final Map.Entry<ConfigInputModule, InputFieldWatcher> validatorsEntries : moduleValidators.entrySet()) {
      final ConfigInputModule module = validatorsEntries.getKey();
      final String value = moduleValues.get(module);
      final InputFieldWatcher watcher = validatorsEntries.getValue();
      if (skippedModules.contains(module) || watcher == null) {
        continue;
      }
      boolean isOK = true;
      for (FieldRule rule : watcher.hints) {
        isOK = rule.validate(value);
        if (!isOK) {
          break;
        }
      }
      if (!isOK) {
        return false;
      }
    }
    return true;
  }

  /**
   * Consumes the given map. Keys that match the value name of a module already in moduleValues are
   * removed from it and stored, and each such match counts as a change even if the value is
   * unchanged. The remaining keys merge into extraValues: a null value removes the key, and an
   * equal value is not counted. For example, {A:"1", B:null}, with A a module name and B an
   * existing extra, counts two changes and posts one event.
   */
  public void applyValues(final Map<String, String> values) {
    int counter = 0;
    // input modules
    for (final ConfigInputModule module : moduleValues.keySet()) {
      final String newVal = values.remove(module.getValueName());
      if (newVal != null) {
        moduleValues.put(module, newVal);
        ++counter;
      }
    }
    // Extra values
    if (AppUtils.sizeOfMap(values) > 0) {
      for (final Map.Entry<String, String> entry : values.entrySet()) {
        final String key = entry.getKey();
        final String newVal = entry.getValue();
        final String oldVal = this.extraValues.get(key);
        if (newVal == null) {
          this.extraValues.remove(key);
        } else if (oldVal == null || !oldVal.equals(newVal)) {
          this.extraValues.put(key, newVal);
        } else {
          continue;
        }
        ++counter;
      }
    }

    if (counter > 0) {
      EventBus.getDefault().post(new FormValuesEvent(collectValues()));
    }
  }

  /**
   * With sticky delivery, a balance update posted before registration still re-checks the button
   * once this subscribes; the MAIN thread mode lets it touch the view.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void handleEvent(final BalanceUpdatedEvent event) {
    if (confirmButton != null) {
      final boolean isValid = allValid();
      confirmButton.setEnabled(isValid);
    }
  }

}
