/*
 * Extends the text module with a string-to-string map of custom properties and a boxed flag for
 * validation buttons; getProperties and setProperty are redeclared without any change to their
 * signatures.
 */
package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface ConfigButtonModule extends ConfigTextModule {
    Map<String, String> getCustomProperties();
    Boolean isValidationButton();

    void setCustomProperties(Map<String, String> customProperties);
    void setIsValidationButton(Boolean isValidationButton);

    @Override
    void setProperty(String key, String value);
    @Override
    List<Pair<String, Object>> getProperties();
}
