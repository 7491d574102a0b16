/*
 * Declares the contract for an input module. It covers labels, owner links, input and validation
 * types held both raw and as enums, length limits, default and dropdown values of item type T, and
 * display flags. Each nested enum parses configuration text without regard to case. InputType,
 * DynamicDropDownType and CustomValidationType fall back to UNKNOWN, while ValidationType returns
 * null for text it does not recognise.
 */
package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;

import java.util.List;
import java.util.Map;

/**
 * T fixes a single ConfigItem type for the dropdown, linked-dropdown and default value lists of
 * one module.
 */
public interface ConfigInputModule<T extends ConfigItem> extends ConfigModule {

    enum InputType {
        NUMBER("NUMBER"),
        TEXT("TEXT"),
        PASSWORD("PASSWORD"),
        CHOOSER_TEXT("CHOOSER_TEXT"),
        CHOOSER_NUMBER("CHOOSER_NUMBER"),
        AMOUNT("AMOUNT"),
        PIN_PAD("PIN_PAD"),
        DROPDOWN("DROPDOWN"),
        DYNAMIC_DROPDOWN("DYNAMIC_DROPDOWN"),
        LINKED_DROPDOWN("LINKED_DROPDOWN"),
        PHONE_NUMBER("PHONE_NUMBER"),
        DATE("DATE"),
        CHECKBOX("CHECKBOX"),
        MULTI_LINE_TEXT_BOX("MULTI_LINE_TEXT_BOX"),
        UNKNOWN("UNKNOWN");

        private String mStringRepresentation;

        InputType(final String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Case-insensitive: from("phone_number") gives PHONE_NUMBER, and anything unmatched,
         * including null, gives UNKNOWN, so the result is never null.
         */
        public static InputType from(final String stringRepresentation) {
            for (InputType type: InputType.values()) {
                if (type.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    enum DynamicDropDownType {
        UNKNOWN("UNKNOWN"),
        ORG_BALANCE("ORG_BALANCE");

        private String mStringRepresentation;

        DynamicDropDownType(final String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Only ORG_BALANCE, in any casing, yields ORG_BALANCE; every other input, null included,
         * yields UNKNOWN.
         */
        public static DynamicDropDownType from(final String stringRepresentation) {
            for (DynamicDropDownType type: DynamicDropDownType.values()) {
                if (type.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    enum ValidationType {
        NOT_EMPTY("NOT_EMPTY"),
        FULL("FULL"),
        BALANCE("BALANCE"),
        FSI_BALANCE("FSI_BALANCE"),
        FSI_LOAN_LIMIT("FSI_LOAN_LIMIT"),
        PHONE_NUMBER("PHONE_NUMBER"),
        CUSTOM("CUSTOM"),
        NONE("NONE");

        private String mStringRepresentation;

        ValidationType(final String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Unlike the sibling parsers, this one returns null when nothing matches; for example,
         * from("strict") is null, so callers must null-check before switching on the result.
         */
        public static ValidationType from(final String stringRepresentation) {
            for (ValidationType type: ValidationType.values()) {
                if (type.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return type;
                }
            }

            return null;
        }
    }

    enum CustomValidationType {
        UNKNOWN("UNKNOWN"),
        ORG_OPERATOR_ID_VALIDATION("ORG_OPERATOR_ID_VALIDATION");

        public static final String FIELD_NAME = "type";

        private String mStringRepresentation;

        CustomValidationType(final String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Falls back to UNKNOWN for unmatched or null text, so ORG_OPERATOR_ID_VALIDATION comes
         * back only for that exact text in some casing.
         */
        public static CustomValidationType from(final String stringRepresentation) {
            for (CustomValidationType type: CustomValidationType.values()) {
                if (type.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    String getTitle();
    String getLabel();
    String getScreenId();
    String getOwner();
    List<String> getOwnerTriggers();
    /**
     * The validation and input types each have separate raw and enum accessors, so an
     * implementation can hold text that the enum parsers do not recognise.
     */
    String getValidationTypeRaw();
    ValidationType getValidationType();
    Map<String, String> getTransformationParams();
    Map<String, String> getValidationParams();
    String getInputTypeRaw();
    InputType getInputType();
    Integer getLength();
    Integer getMinLength();
    String getDefaultValue();
    List<T> getDropDownValues();
    /**
     * Each string key maps to its own list of T.
     */
    Map<String, List<T>> getLinkedDropDownValues();
    List<T> getDefaultValues();
    String getUrlIcon();
    String getConfirmBtnLabel();
    String getValueName();
    String getPrefix();
    Boolean isSplit();
    /**
     * The pin pad background colour is a boxed Integer, so the signature allows null.
     */
    Integer getPinPadBgColor();
    /**
     * The getter returns the enum, while setDropDownType takes a String.
     */
    DynamicDropDownType getDropDownType();
    String getErrorMessage();
    Boolean isReadOnly();
    Boolean isServerEncrypted();
    Boolean hasQRCodeSupport();
    @Override
    List<Pair<String, Object>> getProperties();

    void setTitle(String title);
    void setLabel(String label);
    void setScreenId(String screenId);
    void setOwner(String owner);
    void setOwnerTriggers(List<String> ownerTriggers);
    void setValidationType(ValidationType validationType);
    void setValidationTypeRaw(String validationType);
    void setInputType(InputType inputType);
    void setInputTypeRaw(String inputType);
    void setLength(Integer length);
    void setMinLength(Integer length);
    void setDefaultValue(String defaultValue);
    void setValidationParams(Map<String, String> params);
    void setTransformationParams(Map<String, String> params);
    void setDropDownValues(List<T> values);
    void setLinkedDropDownValues(Map<String, List<T>> values);
    void setDefaultValues(List<T> defaultValues);
    void setUrlIcon(String urlIcon);
    void setValueName(String valueName);
    void setPrefix(String prefix);
    void setIsSplit(Boolean isSplit);
    void setDropDownType(String dropDownType);
    void setErrorMessage(String errorMessage);
    void setIsReadOnly(Boolean isReadOnly);
    void setConfirmBtnLabel(String confirmLabel);
    void setServerEncrypted(Boolean serverEncrypted);
    void setHasQrCodeSupport(Boolean hasQrCodeSupport);
    void setPinPadBgColor(Integer pinPadBgColor);

    @Override
    void setProperty(String key, String value);
}
