/*
 * Button module that keeps its align, label, validation-button flag and custom properties in a
 * ConfigButtonOptions object read from the JSON key "options". Every getter and setter goes
 * through getOptions, which creates that object on first use, so none of them dereference a null
 * options field.
 */
package config.module;

import app.config.options.json.ConfigButtonOptions;

import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigButtonModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import java.util.Map;

/**
 * Module button implementation
 * <p/>
 * This class defines a module options button
 */
public class FormButtonModule extends BaseModule
    implements ConfigButtonModule {

    @SerializedName("options")
    private ConfigButtonOptions options;

    @Override
    public ConfigButtonOptions getOptions() {
        // Gson leaves the field null when the JSON has no "options" key; creating it here means
        // values set before any options existed are kept in this new object.
        if (options == null) {
            options = new ConfigButtonOptions();
        }
        return options;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.FORM_BUTTON;
    }
    
    @Override
    public String getAlign() {
        return getOptions().getAlign();
    }

    @Override
    public Map<String, String> getCustomProperties() {
        return getOptions().getCustomProperties();
    }

    @Override
    public String getLabel() {
        return getOptions().getLabel();
    }

    @Override
    public Boolean isValidationButton() {
        return getOptions().isValidationButton();
    }

    @Override
    public void setAlign(String align) {
        getOptions().setAlign(align);
    }

    @Override
    public void setCustomProperties(Map<String, String> customProperties) {
        getOptions().setCustomProperties(customProperties);
    }

    @Override
    public void setIsValidationButton(Boolean isValidationButton) {
        getOptions().setIsValidationButton(isValidationButton);
    }

    @Override
    public void setLabel(String label) {
        getOptions().setLabel(label);
    }

    /**
     * Casts without checking, so any other options type throws ClassCastException; null is
     * accepted and the next getOptions call replaces it with a fresh object.
     */
    @Override
    public void setOptions(ConfigModuleOptions moduleOptions) {
        options = (ConfigButtonOptions) moduleOptions;
    }
}
