/*
 * Turns a filled-in form into a configured action call. Typed input values are merged over values
 * already known, prefixes are prepended, and PIN-pad inputs marked for server encryption are
 * collected by value name. The result goes to the ActionHandler given at construction. submitForm
 * drives the flow and calls mergeInputValues first, so prefixes apply to merged values.
 */
package app.sdk.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.config.CommonUtils;
import app.model.profile.ActionHandler;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigInputSubmitter {
    public ActionHandler store;
    public ConfigInputSubmitter(ActionHandler store, String screenName){
        this.store = store;
    }

    public Map<String,String> mergeInputValues(Map<ConfigInputModule, String> inputs, Map<String, String> currentValues){
        // A new map is filled, so currentValues itself is left unchanged.
        Map<String, String> merged = new HashMap<>();

        merged.putAll(currentValues);

        for (Map.Entry<ConfigInputModule, String> entry : inputs.entrySet()) {
            String currentInputValue = CommonUtils.toStringOrEmpty(entry.getValue());
            ConfigInputModule input = entry.getKey();

            if (input.getValueName() != null) {
                String inputValueName = input.getValueName();
                String existingValue = merged.get(inputValueName);

                // A blank input never overwrites a non-blank known value; for example
                // currentValues {amount=50} with an empty amount input keeps 50, while an input of
                // 70 replaces it.
                if (!TextUtils.isEmpty(existingValue) && TextUtils.isEmpty(currentInputValue)) {
                    /*
                        Value already exists
                        New value is empty
                        So don't replace existing value....
                     */
                    continue;
                }

                merged.put(inputValueName, currentInputValue);
            } else {
                // Inputs without a value name contribute nothing to the merged map.
                input.getInputTypeRaw();
            }
        }
        return merged;
    }

    public void submitForm (Context context, ConfigModule configModule, Map<ConfigInputModule, String> inputs, Map<String, String> currentValues, boolean shouldEncrypt) {
        CommonUtils.describeMap(inputs);

        ConfigAction actionProcessed = null;
        ConfigAction actionSucceeded = null;
        ConfigAction actionFailed = null;

        // With no module, all three actions stay null and the form is still submitted.
        if(configModule != null) {
            actionProcessed = configModule.getAction();
            actionSucceeded = configModule.getActionDone();
            actionFailed = configModule.getActionFailed();

            // Any property whose value is the string "$PIN_CODE" makes the main action wait for an
            // asynchronous response; the loop stops at the first match.
            for (Pair<String, Object> property : configModule.getProperties()) {
                if (property.second instanceof String && "$PIN_CODE".equals(property.second)) {
                    actionProcessed.setWaitForAsyncResp(Boolean.TRUE);
                    break;
                }
            }
        }

        Map<String,String> values = mergeInputValues(inputs, currentValues);

        for (ConfigInputModule input: inputs.keySet()) {
            String valueName = input.getValueName();
            String value = CommonUtils.toStringOrEmpty(values.get(valueName));
            String prefix = input.getPrefix();
            ConfigInputModule.InputType inputType = input.getInputType();

            if (prefix != null) {
                // For CHOOSER_NUMBER inputs the prefix is dropped when prefix plus value would
                // exceed the input length; for example prefix "07", value "12345678" and length 9
                // give 10 characters, so the value is left as is.
                if (inputType == ConfigInputModule.InputType.CHOOSER_NUMBER && prefix.concat(value).length() > input.getLength()) {
                    // if value length > length then don't prepend the prefix
                } else {
                    prefix = b.f.a.c.e.o.a_2.concat(b.f.a.c.e.o.a_2.fillPlaceholders(input.getPrefix(), values, context), value);
                    // The prefixed result overwrites the merged value under that input's value
                    // name.
                    values.put(input.getValueName(), prefix);
                }
            }

        }
        ArrayList<String> serverEncryptedValueNames = new ArrayList<>();

        for (ConfigInputModule input: inputs.keySet()) {
            Boolean isServerEncrypted = input.isServerEncrypted();
            // Only PIN_PAD inputs whose server-encrypted flag is exactly TRUE are listed; a null
            // flag counts as false.
            if (!Boolean.TRUE.equals(isServerEncrypted) || input.getInputType() != ConfigInputModule.InputType.PIN_PAD)
                continue;
            serverEncryptedValueNames.add(input.getValueName());
        }

        CommonUtils.mapToStringMaskingPin(values);
        CommonUtils.joinWithCommas(serverEncryptedValueNames);
        ConfigActionSet actionSet = new ConfigActionSet(actionProcessed, actionSucceeded, actionFailed);
        // The handler receives the action set, the merged and prefixed values, and the
        // server-encrypted value names.
        store.execute(actionSet, values, serverEncryptedValueNames);

    }
}
