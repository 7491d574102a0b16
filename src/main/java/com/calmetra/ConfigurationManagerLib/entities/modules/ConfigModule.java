/*
 * Declares the base contract extended by the text, dynamic-list and input module interfaces: id,
 * container id, position, options, main, done and failed actions, and generic key/value
 * properties. ModuleType and ParentType parse configuration text without regard to case and return
 * null when nothing matches.
 */
package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import java.util.List;

public interface ConfigModule {

    String PROPERTY_CONTAINER_ID = "containerId";
    String PROPERTY_POSITION = "position";

    enum ModuleType {
        TEXT("TEXT"),
        FORM_TEXT("FORM_TEXT"),
        FORM_BUTTON("FORM_BUTTON"),
        /**
         * UNKNOWN comes back only when the text is "unknown" in some casing; any other unmatched
         * text makes from return null.
         */
        UNKNOWN("UNKNOWN");

        private String mStringRepresentation;

        ModuleType(final String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * For example, from("form_button") gives FORM_BUTTON, while from("image") or null gives
         * null.
         */
        public static ModuleType from(final String stringRepresentation) {
            for (ModuleType type: ModuleType.values()) {
                if (type.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return type;
                }
            }

            return null;
        }
    }

    enum ParentType {
        SCREEN("SCREEN"),
        CONTAINER("CONTAINER");

        private String mStringRepresentation;

        ParentType(final String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * from("screen") gives SCREEN; null or any other text gives null.
         */
        public static ParentType from(final String stringRepresentation) {
            for (ParentType type: ParentType.values()) {
                if (type.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return type;
                }
            }

            return null;
        }
    }

    String getId();
    String getContainerId();
    ModuleType getModuleType();
    /**
     * Position is a boxed Integer, so the signature allows null.
     */
    Integer getPosition();
    List<Pair<String, Object>> getProperties();
    ConfigAction getAction();
    ConfigAction getActionDone();
    ConfigAction getActionFailed();
    ConfigModuleOptions getOptions();

    void setId(String id);
    void setContainerId(String parentType);
    void setPosition(Integer position);
    void setOptions(ConfigModuleOptions options);
    void setAction(ConfigAction action);
    void setActionDone(ConfigAction actionDone);
    void setActionFailed(ConfigAction actionFailed);

    void setProperty(String key, String value);
}
