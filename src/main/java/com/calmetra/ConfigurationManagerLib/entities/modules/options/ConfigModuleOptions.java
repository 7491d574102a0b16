package com.calmetra.ConfigurationManagerLib.entities.modules.options;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import java.util.List;

/**
 * Interface which defines the operations for the Option for a module.
 */
public interface ConfigModuleOptions {

    /**
     * Key for the vertical align option
     */
    String PROPERTY_VERTICAL_ALIGN = "verticalAlign";

    /**
     * @return configAction
     */
    ConfigAction getAction();

    /**
     * Sets ConfigAction
     *
     * @param action configAction
     */
    void setAction(ConfigAction action);

    /**
     * @return action done
     */
    ConfigAction getActionDone();

    /**
     * Sets action done
     *
     * @param actionDone action done
     */
    void setActionDone(ConfigAction actionDone);

    /**
     * @return action failed
     */
    ConfigAction getActionFailed();

    /**
     * Sets action failed
     *
     * @param actionFailed action failed
     */
    void setActionFailed(ConfigAction actionFailed);

    /**
     * Returns all module's properties
     *
     * @return properties
     */
    List<Pair<String, Object>> getProperties();

    /**
     * Sets module properties programmatically
     *
     * @param key   key
     * @param value value
     */
    void setProperty(String key, String value);
}
