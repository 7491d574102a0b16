/*
 * Holds the three actions common to module options (the main action plus done and failed ones),
 * bound to JSON keys by Gson, and supplies a property layer that does nothing: getProperties
 * returns an empty list and setProperty ignores its input.
 */
package config.module;

import android.util.Pair;

import app.config.model.ConfigActionImpl;

import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Module options implementation
 * <p/>
 * This class defines all common attributes of all module type options.
 */
public class ModuleOptions implements ConfigModuleOptions {

    @SerializedName("action")
    private ConfigActionImpl action;
    @SerializedName("actionDone")
    private ConfigActionImpl actionDone;
    @SerializedName("actionFailed")
    private ConfigActionImpl actionFailed;

    @Override
    public ConfigAction getAction() {
        return action;
    }

    @Override
    public ConfigAction getActionDone() {
        return actionDone;
    }

    @Override
    public ConfigAction getActionFailed() {
        return actionFailed;
    }

    /**
     * A new empty list on each call, so a caller that adds to it changes no shared state.
     */
    @Override
    public List<Pair<String, Object>> getProperties() {
        return new ArrayList<>();
    }

    /**
     * Casts to ConfigActionImpl, so another ConfigAction implementation throws ClassCastException;
     * null is stored as null, and the two setters below behave the same way.
     */
    @Override
    public void setAction(ConfigAction action) {
        this.action = (ConfigActionImpl) action;
    }

    @Override
    public void setActionDone(ConfigAction actionDone) {
        this.actionDone = (ConfigActionImpl) actionDone;
    }

    @Override
    public void setActionFailed(ConfigAction actionFailed) {
        this.actionFailed = (ConfigActionImpl) actionFailed;
    }

    /**
     * Ignores every name and value.
     */
    @Override
    public void setProperty(String name, String value) {

    }
}
