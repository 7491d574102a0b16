package com.calmetra.ConfigurationManagerLib.entities.modules.options;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * Options for a button module.
 */
public interface ConfigButtonModuleOptions extends ConfigTextModuleOptions {

    /**
     * Key for custom properties in options
     */
    String PROPERTY_CUSTOM_PROPERTIES = "customProperties";

    /**
     * Key for the validation button option in options
     */
    String PROPERTY_IS_VALIDATION_BUTTON = "isValidationButton";

    /**
     * @return custom properties
     */
    Map<String, String> getCustomProperties();

    /**
     * Sets custom properties
     *
     * @param customProperties custom properties
     */
    void setCustomProperties(Map<String, String> customProperties);

    /**
     * Gets is validation button field
     * @return isValidationButton
     */
    Boolean isValidationButton();

    /**
     * Sets is validation button field
     * @param isValidationButton isValidationButton field
     */
    void setIsValidationButton(Boolean isValidationButton);

    /**
     * Re-declared from ConfigTextModuleOptions. Values are Objects, so options such as the
     * customProperties map or the isValidationButton Boolean can be returned without first being
     * turned into text.
     */
    @Override
    List<Pair<String, Object>> getProperties();

    /**
     * Takes only String values, so a map such as customProperties cannot be passed here as a map.
     */
    @Override
    void setProperty(String key, String value);
}
