/*
 * Receives the previous and the new configuration action when actions change.
 */
package app.config3;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

public interface ConfigActionCallback {

    void onActionsChanged(ConfigAction oldAction, ConfigAction newAction);

}
