/*
 * Text-input form module whose settings (label, lengths, default and drop-down values, input and
 * validation types with their raw strings, owner data, encryption and read-only flags) live in a
 * ConfigInputOptions object bound to the JSON key "options". The class keeps no state besides that
 * object: every getter and setter goes through getOptions, which creates it on first use, and then
 * reads or writes the matching option. A few accessors call an options method with a different
 * name or convert the value on the way out.
 */
package config.module;

import app.config.model.ConfigItemImpl;
import app.config.options.json.ConfigInputOptions;

import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import java.util.List;
import java.util.Map;

/**
 * Form module implementation
 * <p/>
 * This class defines a module options form
 */
public class FormTextModule extends BaseModule implements ConfigInputModule<ConfigItemImpl> {

    @SerializedName("options")
    private ConfigInputOptions options;

    @Override
    public ConfigInputOptions getOptions() {
        // Lazily created so the many accessors below never dereference null, even when Gson built
        // the module from JSON with no "options" key.
        if (options == null) {
            options = new ConfigInputOptions();
        }
        return options;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.FORM_TEXT;
    }
    
    @Override
    public String getConfirmBtnLabel() {
        return getOptions().getConfirmBtnLabel();
    }

    @Override
    public String getDefaultValue() {
        return getOptions().getDefaultValue();
    }

    @Override
    public List<ConfigItemImpl> getDefaultValues() {
        return getOptions().getDefaultValues();
    }

    /**
     * The options hold this as a string: setDropDownType writes it raw and this getter converts it
     * with DynamicDropDownType.from on every call, so the two sides use different types.
     */
    @Override
    public DynamicDropDownType getDropDownType() {
        return DynamicDropDownType.from(getOptions().getDropDownType());
    }

    @Override
    public List<ConfigItemImpl> getDropDownValues() {
        return getOptions().getDropDownValues();
    }

    @Override
    public String getErrorMessage() {
        return getOptions().getErrorMessage();
    }

    /**
     * The typed and raw input types are separate accessors on the options with separate setters;
     * this class does not keep them in step.
     */
    @Override
    public InputType getInputType() {
        return getOptions().getInputType();
    }

    @Override
    public String getInputTypeRaw() {
        return getOptions().getInputTypeRaw();
    }

    @Override
    public String getLabel() {
        return getOptions().getLabel();
    }

    @Override
    public Integer getLength() {
        return getOptions().getLength();
    }

    @Override
    public Map<String, List<ConfigItemImpl>> getLinkedDropDownValues() {
        return getOptions().getLinkedDropDownValues();
    }

    @Override
    public Integer getMinLength() {
        return getOptions().getMinLength();
    }

    @Override
    public String getOwner() {
        return getOptions().getOwner();
    }

    @Override
    public List<String> getOwnerTriggers() {
        return getOptions().getOwnerTriggers();
    }

    @Override
    public Integer getPinPadBgColor() {
        return getOptions().getPinPadBgColor();
    }

    @Override
    public String getPrefix() {
        return getOptions().getPrefix();
    }

    @Override
    public String getScreenId() {
        return getOptions().getScreenId();
    }

    @Override
    public String getTitle() {
        return getOptions().getTitle();
    }

    /**
     * Returns the untyped Map from getTransformationParamsMap, while setTransformationParams takes
     * a Map<String, String>; getValidationParams follows the same pattern.
     */
    @Override
    public Map getTransformationParams() {
        return getOptions().getTransformationParamsMap();
    }

    @Override
    public String getUrlIcon() {
        return getOptions().getUrlIcon();
    }

    @Override
    public Map getValidationParams() {
        return getOptions().getValidationParamsMap();
    }

    /**
     * As with the input type, the typed and raw validation types are read and set independently
     * here.
     */
    @Override
    public ValidationType getValidationType() {
        return getOptions().getValidationType();
    }

    @Override
    public String getValidationTypeRaw() {
        return getOptions().getValidationTypeRaw();
    }

    @Override
    public String getValueName() {
        return getOptions().getValueName();
    }

    /**
     * The matching setter is setHasQrCodeSupport, spelled with a different case.
     */
    @Override
    public Boolean hasQRCodeSupport() {
        return getOptions().hasQRCodeSupport();
    }

    @Override
    public Boolean isReadOnly() {
        return getOptions().isReadOnly();
    }

    @Override
    public Boolean isServerEncrypted() {
        return getOptions().isServerEncrypted();
    }

    @Override
    public Boolean isSplit() {
        return getOptions().isSplit();
    }

    @Override
    public void setConfirmBtnLabel(String confirmBtnLabel) {
        getOptions().setConfirmBtnLabel(confirmBtnLabel);
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        getOptions().setDefaultValue(defaultValue);
    }

    @Override
    public void setDefaultValues(List<ConfigItemImpl> defaultValues) {
        getOptions().setDefaultValues(defaultValues);
    }

    /**
     * Takes the raw string that getDropDownType later converts.
     */
    @Override
    public void setDropDownType(String dropDownType) {
        getOptions().setDropDownType(dropDownType);
    }

    @Override
    public void setDropDownValues(List<ConfigItemImpl> dropDownValues) {
        getOptions().setDropDownValues(dropDownValues);
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        getOptions().setErrorMessage(errorMessage);
    }

    @Override
    public void setHasQrCodeSupport(Boolean hasQrCodeSupport) {
        getOptions().setHasQrCodeSupport(hasQrCodeSupport);
    }

    @Override
    public void setInputType(InputType inputType) {
        getOptions().setInputType(inputType);
    }

    /**
     * Sets only the raw string; setInputType is the separate setter for the typed value.
     */
    @Override
    public void setInputTypeRaw(String inputTypeRaw) {
        getOptions().setInputTypeRaw(inputTypeRaw);
    }

    @Override
    public void setIsReadOnly(Boolean isReadOnly) {
        getOptions().setIsReadOnly(isReadOnly);
    }

    @Override
    public void setIsSplit(Boolean isSplit) {
        getOptions().setIsSplit(isSplit);
    }

    @Override
    public void setLabel(String label) {
        getOptions().setLabel(label);
    }

    @Override
    public void setLength(Integer length) {
        getOptions().setLength(length);
    }

    @Override
    public void setLinkedDropDownValues(Map<String, List<ConfigItemImpl>> linkedDropDownValues) {
        getOptions().setLinkedDropDownValues(linkedDropDownValues);
    }

    @Override
    public void setMinLength(Integer minLength) {
        getOptions().setMinLength(minLength);
    }

    /**
     * Unchecked cast: options of another type throw ClassCastException, and null makes the next
     * getOptions call create an empty ConfigInputOptions, dropping earlier values.
     */
    @Override
    public void setOptions(ConfigModuleOptions moduleOptions) {
        options = (ConfigInputOptions) moduleOptions;
    }

    @Override
    public void setOwner(String owner) {
        getOptions().setOwner(owner);
    }

    @Override
    public void setOwnerTriggers(List<String> ownerTriggers) {
        getOptions().setOwnerTriggers(ownerTriggers);
    }

    @Override
    public void setPinPadBgColor(Integer pinPadBgColor) {
        getOptions().setPinPadBgColor(pinPadBgColor);
    }

    @Override
    public void setPrefix(String prefix) {
        getOptions().setPrefix(prefix);
    }

    @Override
    public void setScreenId(String screenId) {
        getOptions().setScreenId(screenId);
    }

    @Override
    public void setServerEncrypted(Boolean isServerEncrypted) {
        getOptions().setServerEncrypted(isServerEncrypted);
    }

    @Override
    public void setTitle(String title) {
        getOptions().setTitle(title);
    }

    /**
     * Stores a String-to-String map; reads come back through getTransformationParams as an untyped
     * Map.
     */
    @Override
    public void setTransformationParams(Map<String, String> transformationParams) {
        getOptions().setTransformationParams(transformationParams);
    }

    @Override
    public void setUrlIcon(String urlIcon) {
        getOptions().setUrlIcon(urlIcon);
    }

    @Override
    public void setValidationParams(Map<String, String> validationParams) {
        getOptions().setValidationParams(validationParams);
    }

    @Override
    public void setValidationType(ValidationType validationType) {
        getOptions().setValidationType(validationType);
    }

    /**
     * Sets only the raw string; setValidationType is the separate setter for the typed value.
     */
    @Override
    public void setValidationTypeRaw(String validationTypeRaw) {
        getOptions().setValidationTypeRaw(validationTypeRaw);
    }

    @Override
    public void setValueName(String valueName) {
        getOptions().setValueName(valueName);
    }

    /**
     * Unlike the base toString, this prints only the options, so id, position, containerId and
     * module type are absent; it also creates options if none exist.
     */
    @Override
    public String toString() {
        return getOptions().toString();
    }
}
