package app.model.profile;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.List;
import java.util.Map;

/**
 * Executes the action of a ConfigActionSet.
 */
public interface ActionHandler {

    /**
     * Performs an executable ConfigActionSet.
     *
     * @param actionSet      the ConfigActionSet to be executed
     * @param values          key/value store of external params which can be used by action
     * @param fieldsToEncrypt if present, the names of the fields to be encrypted, given as "$name"
     */
    void execute(ConfigActionSet actionSet, Map<String, String> values, List<String> fieldsToEncrypt);
}
