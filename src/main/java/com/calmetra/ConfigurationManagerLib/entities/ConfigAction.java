/*
 * Declares the contract for a configured action: a value, a type held both as an enum and as raw
 * text, free-form properties, params and values maps, and named settings such as default screen
 * and async wait. The nested enums turn configuration text into action and module-action types by
 * exact, case-sensitive matching, and return null when the text is not recognised.
 */
package com.calmetra.ConfigurationManagerLib.entities;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface ConfigAction {

    String PROPERTY_VALUE = "value";
    String PROPERTY_DEFAULT_SCREEN = "defaultScreen";
    String PROPERTY_WAIT_ASYNC_RESPONSE = "waitAsyncResponse";
    String PROPERTY_BUSINESS_RESPONSE_TYPE = "businessResponseType";

    String getValue();
    void setValue(String value);

    ActionType getType();
    /**
     * The raw text accessors sit beside the ActionType ones, and ActionType.from returns null for
     * text it does not match exactly, so the two forms can differ.
     */
    String getTypeRaw();
    void setType(ActionType actionType);
    void setTypeRaw(String actionTypeRaw);

    List<Pair<String, Object>> getProperties();
    void setProperty(String key, String value);

    Map<String, String> getParams();
    void setParams(Map<String, String> params);

    Map<String, String> getValues();
    void setValues(Map<String, String> values);

    String getDefaultScreen();
    void setDefaultScreen(String defaultScreen);

    /**
     * The return type is a boxed Boolean, so the signature allows null as well as true or false.
     */
    Boolean shouldWaitForAsyncResp();
    void setWaitForAsyncResp(Boolean waitForAsyncResp);

    String getBusinessResponseType();
    void setBusinessResponseType(String businessResponseType);

    enum ActionType {
        GO_TO_SCREEN("GO_TO_SCREEN"),
        OPEN_SCREEN("OPEN_SCREEN"),
        SHOW_SOLO_SCREEN("SHOW_SOLO_SCREEN"),
        GO_TO_DEFAULT_SCREEN("GO_TO_DEFAULT_SCREEN"),
        INVOKE_SDK_METHOD("INVOKE_SDK_METHOD"),
        INVOKE_GET_DS_METHOD("INVOKE_GET_DS_METHOD"),
        PROCESS_SDK_RESPONSE("PROCESS_SDK_RESPONSE"),
        PROCESS_WS_RESPONSE("PROCESS_WS_RESPONSE"),
        PROCESS_SMS_RESPONSE("PROCESS_SMS_RESPONSE"),
        PROCESS_FCM_RESPONSE("PROCESS_FCM_RESPONSE"),
        CALL_WEB_SERVICE("CALL_WEB_SERVICE"),
        OPEN_MENU("OPEN_MENU"),
        BACK("BACK"),
        BUSINESS_CATEGORY_PICKED("BUSINESS_CATEGORY_PICKED"),
        BUSINESS_OF_CATEGORY_PICKED("BUSINESS_OF_CATEGORY_PICKED"),
        BUSINESS_PICKED("BUSINESS_PICKED"),
        BANK_PICKED("BANK_PICKED"),
        COUNTRY_PICKED("COUNTRY_PICKED"),
        LANGUAGE_CHANGED_IN_SERVER("LANGUAGE_CHANGED_IN_SERVER"),
        OPEN_PIN_PAD("OPEN_PIN_PAD"),
        CUSTOM("CUSTOM"),
        NONE("NONE"),
        MINI_APP_PICKED("MINI_APP_PICKED");

        /**
         * The text that from compares against; for every constant it is the same as the constant's
         * name.
         */
        private String mStringRepresentation;

        ActionType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Linear scan using case-sensitive String.equals: from("BACK") returns BACK, but
         * from("back") or from(null) fall through to null, so callers must null-check.
         */
        public static ActionType from(String value) {
            for (ActionType type: ActionType.values()) {
                if (type.mStringRepresentation.equals(value)) {
                    return type;
                }
            }

            return null;
        }
    }

    enum ModuleActionType {
        DEFAULT_ACTION("DEFAULT_ACTION"),
        ACTION_DONE("ACTION_DONE"),
        ACTION_FAILED("ACTION_FAILED"),
        LEFT_ACTION("LEFT_ACTION"),
        RIGHT_ACTION("RIGHT_ACTION");

        private String mStringRepresentation;

        ModuleActionType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Same exact-match lookup for module outcomes: from("ACTION_DONE") returns ACTION_DONE,
         * and any other casing, unknown text or null returns null.
         */
        public static ModuleActionType from(String value) {
            for (ModuleActionType type: ModuleActionType.values()) {
                if (type.mStringRepresentation.equals(value)) {
                    return type;
                }
            }

            return null;
        }
    }
}
