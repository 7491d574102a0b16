/*
 * Keeps a text module's label and alignment as plain strings. They are reachable through getters
 * and setters, through Gson field names, and through the key-based getProperties and setProperty
 * pair.
 */
package app.config.options.json;

import android.util.Pair;

import config.module.ModuleOptions;

import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigTextModuleOptions;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Options of a text module: its label and alignment.
 */
public class ConfigTextOptions extends ModuleOptions implements ConfigTextModuleOptions {

  /**
   * Text's position on the module view
   */
  @SerializedName("align")
  private String align;
  /**
   * {@code String} that represents the Module text
   */
  @SerializedName("label")
  private String label;

  @Override
  public String getAlign() {
    return align;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public List<Pair<String, Object>> getProperties() {
    // Builds a new list on every call, so subclasses such as ConfigButtonOptions can append their
    // own pairs to it.
    List<Pair<String, Object>> properties = new ArrayList<>();

    properties.add(new Pair<String, Object>("label", label));
    properties.add(new Pair<String, Object>("align", align));

    return properties;
  }

  @Override
  public void setAlign(String textAlign) {
    this.align = textAlign;
  }

  @Override
  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public void setProperty(String propertyKey, String propertyValue) {
    // Keys other than label and align are ignored here, which lets subclasses pass every key up
    // before checking their own.
    if ("label".equals(propertyKey)) {
      this.label = propertyValue;
    } else if ("align".equals(propertyKey)) {
      this.align = propertyValue;
    }
  }
}
