package com.calmetra.ConfigurationManagerLib.entities.modules.options;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.List;
import java.util.Map;

/**
 * Interface which defines the operations for the Options for a input module.
 */
public interface ConfigInputModuleOptions<T extends ConfigItem> extends ConfigModuleOptions {

    /**
     * Key for the title option
     */
    String PROPERTY_TITLE = "title";

    /**
     * Key for the hint option
     */
    String PROPERTY_INPUT_LABEL = "label";

    /**
     * Key for the input length option
     */
    String PROPERTY_INPUT_LENGTH = "inputLength";

    /**
     * Key for the minimum input length option
     */
    String PROPERTY_INPUT_MINIMUM_LENGTH = "inputMinLength";

    /**
     * Key for the value name option
     */
    String PROPERTY_VALUE_NAME = "valueName";

    /**
     * Key for the input type option
     */
    String PROPERTY_INPUT_TYPE = "inputType";

    /**
     * Key for the confirm button label option
     */
    String PROPERTY_CONFIRM_BTN_LABEL = "confirmBtnLabel";

    /**
     * Key for the default value option
     */
    String PROPERTY_DEFAULT_VALUE = "defaultValue";

    /**
     * Key for default values option
     */
    String PROPERTY_DEFAULT_VALUES = "defaultValues";

    /**
     * Key for the is read-only property
     */
    String PROPERTY_IS_READ_ONLY = "isReadOnly";

    /**
     * Key for the prefix property
     */
    String PROPERTY_PREFIX = "prefix";

    /**
     * Key for the drop down type property
     */
    String PROPERTY_DROPDOWN_TYPE = "dropdownType";

    /**
     * Key for the drop down values property
     */
    String PROPERTY_DROPDOWN_VALUES = "dropdownValues";

    /**
     * Key for linked drop down values property
     */
    String PROPERTY_LINKED_DROPDOWN_VALUES = "linkedDropdownValues";

    /**
     * Key for owners properties
     */
    String PROPERTY_OWNER = "owner";

    /**
     * Key for the owner triggers property
     */
    String PROPERTY_OWNER_TRIGGERS = "ownerTriggers";

    /**
     * Key for the has QR code support property
     */
    String PROPERTY_HAS_QR_CODE_SUPPORT = "hasQRCodeSupport";

    /**
     * Key for the error message property
     */
    String PROPERTY_ERROR_MESSAGE = "errorMessage";

    /**
     * Key for the URL icon property
     */
    String PROPERTY_URL_ICON = "urlIcon";

    /**
     * Key for validation type property
     */
    String PROPERTY_VALIDATION_TYPE = "validationType";

    /**
     * Key for validation params property
     */
    String PROPERTY_VALIDATION_PARAMS = "validationParams";

    /**
     * Key for transformation params property
     */
    String PROPERTY_TRANSFORMATION_PARAMS = "transformationParams";

    /**
     * Key for screen ID property
     */
    String PROPERTY_SCREEN_ID = "screenId";

    /**
     * Key for the input split property
     */
    String PROPERTY_INPUT_IS_SPLIT = "inputIsSplit";

    /**
     * Key for the confirm button background color property
     */
    String PROPERTY_CONFIRM_BTN_BACKGROUND_COLOR = "confirmBtnBgColor";

    /**
     * Key for the pin pad background color property
     */
    String PROPERTY_PIN_PAD_BACKGROUND_COLOR = "pinPadBgColor";

    /**
     * Key for the pin pad button font size property
     */
    String PROPERTY_PIN_PAD_BTN_FONT_SIZE = "pinPadBtnFontSize";

    /**
     * Key for the pin pad button background color property
     */
    String PROPERTY_PIN_PAD_BTN_BACKGROUND_COLOR = "pinPadBtnBgColor";

    /**
     * Key for the confirm button font size property
     */
    String PROPERTY_CONFIRM_BTN_FONT_SIZE = "confirmBtnFontSize";

    /**
     * Key for if the input is encrypted
     */
    String PROPERTY_SERVER_ENCRYPTED = "serverEncrypted";

    /**
     * @return title
     */
    String getTitle();

    /**
     * Sets title
     *
     * @param title title
     */
    void setTitle(String title);

    /**
     * @return label
     */
    String getLabel();

    /**
     * Sets input label
     *
     * @param label input label
     */
    void setLabel(String label);

    /**
     * @return input length
     */
    Integer getLength();

    /**
     * Sets input length
     *
     * @param length input length
     */
    void setLength(Integer length);

    /**
     * @return minimum input length
     */
    Integer getMinLength();

    /**
     * Sets minimum input length
     *
     * @param minLength minimum input length
     */
    void setMinLength(Integer minLength);

    /**
     * @return value name
     */
    String getValueName();

    /**
     * Sets input value name
     *
     * @param valueName input value name
     */
    void setValueName(String valueName);

    /**
     * @return input type
     */
    ConfigInputModule.InputType getInputType();

    /**
     * @return raw input type
     */
    String getInputTypeRaw();

    /**
     * Sets input type
     *
     * @param inputType input type
     */
    void setInputType(ConfigInputModule.InputType inputType);

    /**
     * Sets raw input type
     *
     * @param rawType raw input type
     */
    void setInputTypeRaw(String rawType);

    /**
     * @return confirm button label
     */
    String getConfirmBtnLabel();

    /**
     * Sets confirm button label
     *
     * @param confirmBtnLabel confirm button label
     */
    void setConfirmBtnLabel(String confirmBtnLabel);

    /**
     * @return default value
     */
    String getDefaultValue();

    /**
     * Sets default value
     *
     * @param defaultValue default value
     */
    void setDefaultValue(String defaultValue);

    /**
     * @return default values.
     */
    List<T> getDefaultValues();

    /**
     * Sets default values.
     *
     * @param defaultValues default values
     */
    void setDefaultValues(List<T> defaultValues);

    /**
     * @return Returns true if the value should not be changed
     */
    Boolean isReadOnly();

    /**
     * Sets if the value should be changed
     *
     * @param isReadOnly True if the value should not be changed
     */
    void setIsReadOnly(Boolean isReadOnly);

    /**
     * @return input prefix
     */
    String getPrefix();

    /**
     * Sets input prefix
     *
     * @param prefix input prefix
     */
    void setPrefix(String prefix);

    /**
     * @return drop down type
     */
    String getDropDownType();

    /**
     * Sets drop down type
     *
     * @param dropDownType drop down type
     */
    void setDropDownType(String dropDownType);

    /**
     * @return drop down values
     */
    List<T> getDropDownValues();

    /**
     * Sets drop down values
     *
     * @param dropDownValues drop down values
     */
    void setDropDownValues(List<T> dropDownValues);

    /**
     * @return linked drop down values
     */
    Map<String, List<T>> getLinkedDropDownValues();

    /**
     * Sets linked drop down values
     *
     * @param linkedDropDownValues linked drop down values
     */
    void setLinkedDropDownValues(Map<String, List<T>> linkedDropDownValues);

    /**
     * @return owner
     */
    String getOwner();

    /**
     * Sets owner
     *
     * @param owner owner
     */
    void setOwner(String owner);

    /**
     * @return owner triggers
     */
    List<String> getOwnerTriggers();

    /**
     * Sets owner triggers
     *
     * @param ownerTriggers owner triggers
     */
    void setOwnerTriggers(List<String> ownerTriggers);

    /**
     * @return has QR code support
     */
    Boolean hasQRCodeSupport();

    /**
     * Sets has QR code support
     *
     * @param hasQRCodeSupport has QR code support
     */
    void setHasQrCodeSupport(Boolean hasQRCodeSupport);

    /**
     * @return error message
     */
    String getErrorMessage();

    /**
     * Sets error message
     *
     * @param errorMessage error message
     */
    void setErrorMessage(String errorMessage);

    /**
     * @return URL icon
     */
    String getUrlIcon();

    /**
     * Sets URL icon
     *
     * @param urlIcon URL icon
     */
    void setUrlIcon(String urlIcon);

    /**
     * @return validation type
     */
    ConfigInputModule.ValidationType getValidationType();

    /**
     * @return validation type string
     */
    String getValidationTypeRaw();

    /**
     * Sets validation type
     *
     * @param validationType validation type
     */
    void setValidationType(ConfigInputModule.ValidationType validationType);

    /**
     * Sets validation type string
     *
     * @param validationType validation type
     */
    void setValidationTypeRaw(String validationType);

    /**
     * @return validation params
     */
    Map<String, String> getValidationParams();

    /**
     * Sets validation params
     *
     * @param validationParams validation params
     */
    void setValidationParams(Map<String, String> validationParams);

    /**
     * @return transformation params
     */
    Map<String, String> getTransformationParams();

    /**
     * Sets transformation params
     *
     * @param transformationParams transformation params
     */
    void setTransformationParams(Map<String, String> transformationParams);

    /**
     * @return screen ID
     */
    String getScreenId();

    /**
     * Sets screen ID
     *
     * @param screenId screen ID
     */
    void setScreenId(String screenId);

    /**
     * @return true if input is split
     */
    Boolean isSplit();

    /**
     * Sets the is split property
     *
     * @param isSplit true if input is split
     */
    void setIsSplit(Boolean isSplit);

    /**
     * @return confirm button background color
     *
     */
    Integer getConfirmBtnBgColor();

    /**
     * @return pin pad background color
     *
     */
    Integer getPinPadBgColor();

    /**
     * @return pin pad button font size
     *
     */
    Integer getPinPadBtnFontSize();

    /**
     * Sets pin pad button font size
     *
     * @param pinPadBtnFontSize font size
     */
    void setPinPadBtnFontSize(Integer pinPadBtnFontSize);

    /**
     * @return pin pad button background color
     *
     */
    Integer getPinPadBtnBgColor();

    /**
     * @return confirm button font size
     *
     */
    Integer getConfirmBtnFontSize();

    /**
     * Sets confirm font size
     *
     * @param confirmBtnFontSize confirm font size.
     */
    void setConfirmBtnFontSize(Integer confirmBtnFontSize);

    /**
     * Sets pin pad background color
     *
     * @param averageColor pin pad background color
     */
    void setPinPadBgColor(Integer averageColor);

    /**
     * Sets pin pad button background color
     *
     * @param averageColor pin pad button background color
     */
    void setPinPadBtnBgColor(Integer averageColor);

    /**
     * Sets confirm button background color.
     *
     * @param confirmBtnBgColor confirm button background color.
     */
    void setConfirmBtnBgColor(Integer confirmBtnBgColor);

    /**
     * Returns true if the value will be encrypted when sent to server
     *
     * @return True if encrypted
     */
    Boolean isServerEncrypted();

    /**
     * Sets if the value should be encrypted when sent to server
     *
     * @param isServerEncrypted True if encrypted
     */
    void setServerEncrypted(Boolean isServerEncrypted);

    /**
     * Every value arrives as a String, while many getters here return Integer, Boolean, enums,
     * lists or maps, so an implementation has to parse the text for those options. Each key is one
     * of the PROPERTY_* constants above. The key "label" is both PROPERTY_INPUT_LABEL here and
     * PROPERTY_LABEL in ConfigTextModuleOptions, so the same key feeds getLabel in either type.
     * Input type and validation type each have an enum accessor pair and a raw String accessor
     * pair.
     */
    @Override
    void setProperty(String key, String value);

    /**
     * Values are typed Objects, unlike the String taken by setProperty, so the two are not
     * symmetric: a value read here may need converting back to text before it is passed to
     * setProperty again. A list of pairs keeps its order and, as a type, does not stop a key from
     * appearing twice.
     */
    @Override
    List<Pair<String, Object>> getProperties();
}
