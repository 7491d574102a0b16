package app.model.profile;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

/**
 * Listener receiving events for a {@link ConfigInputModule}
 */
public interface InputModuleListener {

    /**
     * Called when the input module is shown or hidden.
     */
    void onModuleShown(ConfigInputModule inputModule);
    void onModuleHidden(ConfigInputModule inputModule);

}
