/*
 * Declares the contract for a configurable item with display fields, a parent id, a disabled flag
 * and message, three actions, and an untyped get(key) lookup. SortCriteria turns a sort setting's
 * text into a criterion and falls back to UNKNOWN.
 */
package com.calmetra.ConfigurationManagerLib.entities;

public interface ConfigItem {

    String CONFIG_ITEM_ID_FIELD = "id";
    String CONFIG_ITEM_LABEL_FIELD = "label";
    String CONFIG_ITEM_KEY_FIELD = "key";
    String CONFIG_ITEM_GROUP_FIELD = "group";
    String CONFIG_ITEM_ACTION_FIELD = "action";
    String CONFIG_ITEM_ACTION_DONE_FIELD = "actionDone";
    String CONFIG_ITEM_ACTION_FAILED_FIELD = "actionFailed";
    String CONFIG_ITEM_URL_ICON_FIELD = "urlIcon";
    String CONFIG_ITEM_ICON_TINT_FIELD = "iconTint";

    String getId();
    String getLabel();
    String getKey();
    String getGroup();
    String getUrlIcon();
    String getParentId();
    Boolean isDisabled();
    String getDisabledMessage();
    Boolean isIconTinted();
    ConfigAction getAction();
    ConfigAction getActionDone();
    ConfigAction getActionFailed();

    void setId(final String id);
    void setLabel(final String label);
    void setKey(final String key);
    void setGroup(final String group);
    /**
     * The setter takes a primitive boolean, while isDisabled returns a boxed Boolean whose type
     * still allows null.
     */
    void setDisabled(final boolean isDisabled);
    void setDisabledMessage(final String disabledMessage);
    void setUrlIcon(final String urlIcon);
    void setParentId(final String parentId);
    void setIsIconTinted(final Boolean isIconTinted);
    void setAction(final ConfigAction action);
    void setActionDone(final ConfigAction action);
    void setActionFailed(final ConfigAction action);

    /**
     * Returns Object, so callers must cast the result themselves.
     */
    Object get(final String key);

    enum SortCriteria implements Comparable<SortCriteria> {
        ALPHABETICAL("alphabetical"),
        UNKNOWN("unknown");

        private final String mStringRepresentation;

        SortCriteria(final String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Starts from UNKNOWN and stops at the first exact, case-sensitive match, so it never
         * returns null: from("alphabetical") gives ALPHABETICAL, while "Alphabetical" or null give
         * UNKNOWN.
         */
        public static SortCriteria from(final String stringRepresentation) {
            SortCriteria result = UNKNOWN;

            for (SortCriteria criteria : SortCriteria.values()) {
                if (criteria.mStringRepresentation.equals(stringRepresentation)) {
                    result = criteria;
                    break;
                }
            }

            return result;
        }
    }
}
