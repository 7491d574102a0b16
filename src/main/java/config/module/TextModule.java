/*
 * Static-text module whose align and label are stored in a ConfigTextOptions object bound to the
 * JSON key "options"; getOptions creates that object on first use, and the four accessors read or
 * write it through that method.
 */
package config.module;

import app.config.options.json.ConfigTextOptions;

import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigTextModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

/**
 * Module text implementation
 * <p/>
 * This class defines a module with static text
 */
public class TextModule extends BaseModule implements ConfigTextModule {

    @SerializedName("options")
    private ConfigTextOptions options;

    @Override
    public ConfigTextOptions getOptions() {
        // Gson leaves the field null when the JSON lacks "options", so the accessors rely on this
        // lazy creation.
        if (options == null) {
            options = new ConfigTextOptions();
        }
        return options;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.TEXT;
    }

    @Override
    public String getAlign() {
        return getOptions().getAlign();
    }

    @Override
    public String getLabel() {
        return getOptions().getLabel();
    }

    @Override
    public void setAlign(String align) {
        getOptions().setAlign(align);
    }

    @Override
    public void setLabel(String label) {
        getOptions().setLabel(label);
    }

    /**
     * Unchecked cast, so other options types throw ClassCastException; null is allowed, and
     * getOptions creates an empty object on the next access.
     */
    @Override
    public void setOptions(ConfigModuleOptions moduleOptions) {
        options = (ConfigTextOptions) moduleOptions;
    }
}
