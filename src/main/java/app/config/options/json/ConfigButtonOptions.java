/*
 * Extends the text options with a validation-button flag and a free-form string map. Both are
 * appended to the property list the parent builds, and setProperty reads them back after the
 * parent has handled its own keys.
 */
package app.config.options.json;

import android.util.Pair;

import static app.config.CommonUtils.fromJsonWithType;
import static app.config.CommonUtils.parseBooleanOrNull;
import static app.config.CommonUtils.toJson;

import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigButtonModuleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Options of a button module: the text options plus the validation flag and custom properties.
 */
public class ConfigButtonOptions extends ConfigTextOptions implements ConfigButtonModuleOptions {

  /**
   * Whether this button is a validation button
   */
  @SerializedName("isValidationButton")
  private Boolean validationButton;

  /**
   * Additional free-form properties of the button
   */
  @SerializedName("customProperties")
  private HashMap<String, String> customProperties;

  @Override
  public Map<String, String> getCustomProperties() {
    return customProperties;
  }

  @Override
  public List<Pair<String, Object>> getProperties() {
    List<Pair<String, Object>> properties = super.getProperties();
    // Appended after the parent's label and align pairs. ConfigTextOptions builds a new ArrayList
    // on each call, so adding to it changes no shared state.
    properties.add(new Pair<>("isValidationButton", validationButton));
    properties.add(new Pair<String, Object>("customProperties", toJson(customProperties)));
    return properties;
  }

  @Override
  public Boolean isValidationButton() {
    return validationButton;
  }

  @Override
  public void setCustomProperties(Map<String, String> customProperties) {
    // The argument must be a HashMap; any other Map implementation fails this cast with
    // ClassCastException.
    this.customProperties = (HashMap<String, String>) customProperties;
  }

  @Override
  public void setIsValidationButton(Boolean validationButton) {
    this.validationButton = validationButton;
  }

  @Override
  public void setProperty(String propertyKey, String propertyValue) {
    // The parent handles label and align first. The two keys below are the only ones this class
    // adds, and any other key is ignored.
    super.setProperty(propertyKey, propertyValue);
    if ("isValidationButton".equals(propertyKey)) {
      this.validationButton = parseBooleanOrNull(propertyValue);
    } else if ("customProperties".equals(propertyKey)) {
      this.customProperties = (HashMap<String, String>) fromJsonWithType(propertyValue, new TypeToken<HashMap<String, String>>() {
      }.getType(), "JSONConfigButtonModuleOptions", "setProperty-".concat(propertyKey));
    }
  }
}
