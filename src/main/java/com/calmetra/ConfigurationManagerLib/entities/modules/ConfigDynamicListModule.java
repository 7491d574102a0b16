/*
 * Declares a module whose list items come in fixed kinds. ListItemType links each kind's
 * configuration text to one ActionType, so a kind can be looked up from either the text or the
 * action type.
 */
package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import java.util.List;

public interface ConfigDynamicListModule extends ConfigModule {

    enum ListItemType {
        BUSINESS_CATEGORY("BUSINESS_CATEGORY", ConfigAction.ActionType.BUSINESS_CATEGORY_PICKED),
        BUSINESSES_OF_CATEGORY("BUSINESSES_OF_CATEGORY", ConfigAction.ActionType.BUSINESS_OF_CATEGORY_PICKED),
        BUSINESS("BUSINESS", ConfigAction.ActionType.BUSINESS_PICKED),
        BANK("BANK", ConfigAction.ActionType.BANK_PICKED),
        COUNTRY("COUNTRY", ConfigAction.ActionType.COUNTRY_PICKED),
        MINI_APP("MINI_APP", ConfigAction.ActionType.MINI_APP_PICKED);

        private String mStringRepresentation;
        /**
         * Every kind has a different associated action type, so the mapping is one-to-one in both
         * directions.
         */
        private ConfigAction.ActionType mAssociatedActionType;

        ListItemType(final String stringRepresentation, final ConfigAction.ActionType actionType) {
            mStringRepresentation = stringRepresentation;
            mAssociatedActionType = actionType;
        }

        /**
         * Case-insensitive scan: from("bank") returns BANK, while unknown text or null returns
         * null.
         */
        public static ListItemType from(final String stringRepresentation) {
            for (ListItemType type: ListItemType.values()) {
                if (type.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return type;
                }
            }

            return null;
        }

        /**
         * Reverse lookup by action type: from(ActionType.COUNTRY_PICKED) returns COUNTRY, while a
         * type with no list kind, such as BACK, or null returns null.
         */
        public static ListItemType from(final ConfigAction.ActionType actionType) {
            for (ListItemType type: ListItemType.values()) {
                if (type.mAssociatedActionType.equals(actionType)) {
                    return type;
                }
            }

            return null;
        }

        public ConfigAction.ActionType getAssociatedActionType() {
            return mAssociatedActionType;
        }

        public String getStringRepresentation() {
            return mStringRepresentation;
        }
    }

    @Override
    List<Pair<String, Object>> getProperties();
    @Override
    void setProperty(String key, String value);
}
