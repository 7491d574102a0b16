/*
 * Holds the settings of an input field, filled either by Gson through the @SerializedName fields
 * or key by key through setProperty, and exposes them through the typed getters and setters of
 * ConfigInputModuleOptions. getProperties and setProperty form a pair: every key getProperties
 * emits is one setProperty accepts. Maps and lists are converted with toJson or listToJson on the
 * way out and parsed with fromJsonWithType on the way in. Colors are held as strings and turned
 * into integers only when a getter is called, and input and validation types stay raw strings
 * until their enums convert them. toString builds a log line that skips unset fields.
 */
package app.config.options.json;

import android.text.TextUtils;
import android.util.Pair;

import static app.config.CommonUtils.fromJsonWithType;
import static app.config.CommonUtils.joinWithCommas;
import static app.config.CommonUtils.listToJson;
import static app.config.CommonUtils.mapToStringMaskingPin;
import static app.config.CommonUtils.parseBooleanOrNull;
import static app.config.CommonUtils.parseIntOrNull;
import static app.config.CommonUtils.toJson;
import static app.util2.AppUtils.parseColorOrNull;
import static app.util2.AppUtils.sizeOfCollection;
import static app.util2.AppUtils.sizeOfMap;

import app.config.model.ConfigItemImpl;
import config.module.ModuleOptions;

import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule.InputType;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule.ValidationType;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigInputModuleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Options of an input module: input type, lengths, validation, colors, font sizes and the
 * default and dropdown values.
 */
public class ConfigInputOptions extends ModuleOptions
    implements ConfigInputModuleOptions<ConfigItemImpl> {


  /**
   * Copied unchanged between the 'owner' property key and this field. toString lists it whenever
   * it is non-null, even if empty.
   */
  @SerializedName("owner")
  private String owner;
  /**
   * Read from the 'ownerTriggers' property as a JSON array of strings and written back with
   * listToJson.
   */
  @SerializedName("ownerTriggers")
  private List<String> ownerTriggers;
  /**
   * Maps a string key to a list of items. Unlike dropdownValues, it is written out as one value by
   * toJson and read back in a single fromJsonWithType call.
   */
  @SerializedName("linkedDropdownValues")
  private HashMap<String, List<ConfigItemImpl>> linkedDropdownValues;
  /**
   * getProperties turns each item into its own JSON string and then wraps the strings in one list,
   * so setProperty must parse twice to rebuild it.
   */
  @SerializedName("dropdownValues")
  private List<ConfigItemImpl> dropdownValues;
  /**
   * Plain string copied to and from the 'dropdownType' key; toString prints it whenever it is
   * non-null.
   */
  @SerializedName("dropdownType")
  private String dropdownType;
  /**
   * Validation parameters
   */
  @SerializedName("validationParams")
  private HashMap<String, String> validationParams;
  /**
   * Transformation parameters
   */
  @SerializedName("transformationParams")
  private HashMap<String, String> transformationParams;
  /**
   * {@code String} representation of the {@link InputType}
   */
  @SerializedName("inputType")
  private String inputType;
  /**
   * The module's label
   */
  @SerializedName("label")
  private String label;
  /**
   * The input field maximum length
   */
  @SerializedName("length")
  private Integer length;
  /**
   * The input field minimum length
   */
  @SerializedName("minLength")
  private Integer minLength;
  /**
   * Is this input partitioned?
   */
  @SerializedName("split")
  private Boolean split;
  /**
   * {@code String} representation of the {@link ValidationType}
   */
  @SerializedName("validationType")
  private String validationType;
  /**
   * Name of the input field value
   */
  @SerializedName("valueName")
  private String valueName;
  /**
   * Whether the value is server encrypted
   */
  @SerializedName("serverEncrypted")
  private Boolean serverEncrypted;
  @SerializedName("title")
  private String title;
  @SerializedName("errorMessage")
  private String errorMessage;
  /**
   * Background color for the confirm button, as a {@code #}-prefixed hex string
   */
  @SerializedName("confirmBtnBgColor")
  private String confirmBtnBgColor;
  /**
   * Represents the font size of the confirm button, if it exists
   */
  @SerializedName("confirmBtnFontSize")
  private Integer confirmBtnFontSize;
  /**
   * Text displayed on the confirm button
   */
  @SerializedName("confirmBtnLabel")
  private String confirmBtnLabel;
  /**
   * Pin pad buttons background color, as a {@code #}-prefixed hex string
   */
  @SerializedName("pinPadBtnBgColor")
  private String pinPadBtnBgColor;
  /**
   * Represents the font size of the pin pad buttons, if it exists
   */
  @SerializedName("pinPadBtnFontSize")
  private Integer pinPadBtnFontSize;
  /**
   * Background color for the Pin pad view, as a {@code #}-prefixed hex string
   */
  @SerializedName("pinPadBgColor")
  private String pinPadBgColor;
  /**
   * Single default text, kept apart from the defaultValues item list; getProperties emits both.
   */
  @SerializedName("defaultValue")
  private String defaultValue;
  /**
   * List of {@link ConfigItemImpl} for the field default values
   */
  @SerializedName("defaultValues")
  private List<ConfigItemImpl> defaultValues;
  @SerializedName("hasQRCodeSupport")
  private Boolean hasQRCodeSupport;
  @SerializedName("urlIcon")
  private String urlIcon;
  @SerializedName("screenId")
  private String screenId;
  /**
   * Its property key is 'isReadOnly', not 'readOnly', in both getProperties and setProperty.
   */
  @SerializedName("readOnly")
  private Boolean readOnly;
  @SerializedName("prefix")
  private String prefix;

  /**
   * Returns the field itself, typed as HashMap; getTransformationParams returns the same object as
   * a raw Map.
   */
  public HashMap<String, String> getTransformationParamsMap() {
    return transformationParams;
  }

  /**
   * Same object that getValidationParams returns, typed as HashMap instead of a raw Map.
   */
  public HashMap<String, String> getValidationParamsMap() {
    return validationParams;
  }

  @Override
  public Integer getConfirmBtnBgColor() {
    // A null or empty string returns null without a parse. Anything else goes to parseColorOrNull
    // with this class's tag, e.g. '#ff00ff00' as written by setConfirmBtnBgColor.
    return TextUtils.isEmpty(confirmBtnBgColor) ? null
        : parseColorOrNull(confirmBtnBgColor, "JSONConfigInputModuleOptions");
  }

  @Override
  public Integer getConfirmBtnFontSize() {
    return confirmBtnFontSize;
  }

  @Override
  public String getConfirmBtnLabel() {
    return confirmBtnLabel;
  }

  @Override
  public String getDefaultValue() {
    return defaultValue;
  }

  @Override
  public List<ConfigItemImpl> getDefaultValues() {
    // Returns the stored list, not a copy, so a later setProperty with 'defaultValues' clears and
    // refills this same list under the caller.
    return defaultValues;
  }

  @Override
  public String getDropDownType() {
    return dropdownType;
  }

  @Override
  public List<ConfigItemImpl> getDropDownValues() {
    return dropdownValues;
  }

  @Override
  public String getErrorMessage() {
    return errorMessage;
  }

  @Override
  public InputType getInputType() {
    // Conversion is left to InputType.from on every call. The field keeps whatever string was set,
    // and getInputTypeRaw returns it untouched.
    return InputType.from(inputType);
  }

  @Override
  public String getInputTypeRaw() {
    return inputType;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public Integer getLength() {
    return length;
  }

  @Override
  public Map<String, List<ConfigItemImpl>> getLinkedDropDownValues() {
    // Returns the stored map itself, so the caller shares it with this object.
    return linkedDropdownValues;
  }

  @Override
  public Integer getMinLength() {
    return minLength;
  }

  @Override
  public String getOwner() {
    return owner;
  }

  @Override
  public List<String> getOwnerTriggers() {
    return ownerTriggers;
  }

  @Override
  public Integer getPinPadBgColor() {
    // Same null-or-empty rule as getConfirmBtnBgColor: only a non-empty string reaches
    // parseColorOrNull.
    return TextUtils.isEmpty(pinPadBgColor) ? null
        : parseColorOrNull(pinPadBgColor, "JSONConfigInputModuleOptions");
  }

  @Override
  public Integer getPinPadBtnBgColor() {
    return TextUtils.isEmpty(pinPadBtnBgColor) ? null
        : parseColorOrNull(pinPadBtnBgColor, "JSONConfigInputModuleOptions");
  }

  @Override
  public Integer getPinPadBtnFontSize() {
    return pinPadBtnFontSize;
  }

  @Override
  public String getPrefix() {
    return prefix;
  }

  @Override
  public List<Pair<String, Object>> getProperties() {
    // Builds a new list on each call. The key names follow setProperty, not the Gson field names,
    // e.g. length is emitted as 'inputLength' and split as 'inputIsSplit'.
    List<Pair<String, Object>> properties = new ArrayList<>();

    properties.add(new Pair<String, Object>("inputType", inputType));
    properties.add(new Pair<String, Object>("label", label));
    properties.add(new Pair<String, Object>("inputLength", length));
    properties.add(new Pair<String, Object>("inputMinLength", minLength));
    properties.add(new Pair<String, Object>("inputIsSplit", split));
    properties.add(new Pair<String, Object>("validationType", validationType));
    properties.add(new Pair<String, Object>("valueName", valueName));
    properties.add(new Pair<String, Object>("serverEncrypted", serverEncrypted));
    properties.add(new Pair<String, Object>("title", title));
    properties.add(new Pair<String, Object>("errorMessage", errorMessage));
    properties.add(new Pair<String, Object>("pinPadBgColor", pinPadBgColor));
    properties.add(new Pair<String, Object>("pinPadBtnBgColor", pinPadBtnBgColor));
    properties.add(new Pair<String, Object>("pinPadBtnFontSize", pinPadBtnFontSize));
    properties.add(new Pair<String, Object>("confirmBtnLabel", confirmBtnLabel));
    properties.add(new Pair<String, Object>("confirmBtnBgColor", confirmBtnBgColor));
    properties.add(new Pair<String, Object>("confirmBtnFontSize", confirmBtnFontSize));
    properties.add(new Pair<String, Object>("defaultValue", defaultValue));
    properties.add(new Pair<String, Object>("hasQRCodeSupport", hasQRCodeSupport));
    properties.add(new Pair<String, Object>("urlIcon", urlIcon));
    properties.add(new Pair<String, Object>("screenId", screenId));
    properties.add(new Pair<String, Object>("isReadOnly", readOnly));
    properties.add(new Pair<String, Object>("prefix", prefix));
    // Maps are flattened to JSON text with toJson, so that every value in the list can be handed
    // back to setProperty as a string.
    properties.add(new Pair<String, Object>("validationParams", toJson(validationParams)));
    properties
        .add(new Pair<String, Object>("transformationParams", toJson(transformationParams)));
    properties.add(new Pair<String, Object>("owner", owner));
    properties.add(new Pair<String, Object>("ownerTriggers", listToJson(ownerTriggers)));
    properties.add(new Pair<String, Object>("linkedDropdownValues", toJson(linkedDropdownValues)));
    // Item lists are added only when they hold at least one element, so a null or empty list
    // produces no 'defaultValues' pair at all.
    if (sizeOfCollection(defaultValues) > 0) {
      // Two items become two JSON strings, e.g. [item1, item2] becomes [json1, json2], which is
      // then passed to listToJson to form one value; setProperty reverses this in two parse steps.
      List<String> tmp = new ArrayList<>(defaultValues.size());
      for (ConfigItem item : defaultValues) {
        tmp.add(toJson(item));
      }
      properties.add(new Pair<String, Object>("defaultValues", listToJson(tmp)));
    }
    // Same per-item encoding as defaultValues, under the 'dropdownValues' key.
    if (sizeOfCollection(dropdownValues) > 0) {
      List<String> tmp = new ArrayList<>(dropdownValues.size());
      for (ConfigItem item : dropdownValues) {
        tmp.add(toJson(item));
      }
      properties.add(new Pair<String, Object>("dropdownValues", listToJson(tmp)));
    }
    // dropdownType is a plain string and is added even when null, like every other scalar pair
    // here.
    properties.add(new Pair<String, Object>("dropdownType", dropdownType));
    return properties;
  }

  @Override
  public String getScreenId() {
    return screenId;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public Map getTransformationParams() {
    return transformationParams;
  }

  @Override
  public String getUrlIcon() {
    return urlIcon;
  }

  @Override
  public Map getValidationParams() {
    return validationParams;
  }

  @Override
  public ValidationType getValidationType() {
    // Converted through ValidationType.from on each call, while getValidationTypeRaw returns the
    // stored string.
    return ValidationType.from(validationType);
  }

  @Override
  public String getValidationTypeRaw() {
    return validationType;
  }

  @Override
  public String getValueName() {
    return valueName;
  }

  @Override
  public Boolean hasQRCodeSupport() {
    return hasQRCodeSupport;
  }

  @Override
  public Boolean isReadOnly() {
    return readOnly;
  }

  @Override
  public Boolean isServerEncrypted() {
    return serverEncrypted;
  }

  @Override
  public Boolean isSplit() {
    return split;
  }

  @Override
  public void setConfirmBtnBgColor(Integer backgroundColor) {
    // Stores the color as '#' plus Integer.toHexString of the int, e.g. 0xFF00FF00 becomes
    // '#ff00ff00'; negative ARGB values give eight hex digits. A null argument throws
    // NullPointerException when unboxed.
    this.confirmBtnBgColor = "#" + Integer.toHexString(backgroundColor);
  }

  @Override
  public void setConfirmBtnFontSize(Integer fontSize) {
    this.confirmBtnFontSize = fontSize;
  }

  @Override
  public void setConfirmBtnLabel(String confirmBtnLabel) {
    this.confirmBtnLabel = confirmBtnLabel;
  }

  @Override
  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  public void setDefaultValues(List<ConfigItemImpl> defaultValues) {
    this.defaultValues = defaultValues;
  }

  @Override
  public void setDropDownType(String type) {
    this.dropdownType = type;
  }

  @Override
  public void setDropDownValues(List<ConfigItemImpl> values) {
    this.dropdownValues = values;
  }

  @Override
  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  @Override
  public void setHasQrCodeSupport(Boolean hasQrCodeSupport) {
    this.hasQRCodeSupport = hasQrCodeSupport;
  }

  @Override
  public void setInputType(InputType inputType) {
    // Null clears the field. Otherwise the enum's toString is stored, which getInputType later
    // hands to InputType.from.
    this.inputType = inputType == null ? null : inputType.toString();
  }

  @Override
  public void setInputTypeRaw(String inputType) {
    // Stores the string as given with no check, so getInputTypeRaw returns exactly this value.
    this.inputType = inputType;
  }

  @Override
  public void setIsReadOnly(Boolean readOnly) {
    this.readOnly = readOnly;
  }

  @Override
  public void setIsSplit(Boolean split) {
    this.split = split;
  }

  @Override
  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public void setLength(Integer length) {
    this.length = length;
  }

  @Override
  public void setLinkedDropDownValues(Map<String, List<ConfigItemImpl>> values) {
    // The argument must be a HashMap; any other Map implementation fails this cast with
    // ClassCastException.
    this.linkedDropdownValues = (HashMap<String, List<ConfigItemImpl>>) values;
  }

  @Override
  public void setMinLength(Integer minLength) {
    this.minLength = minLength;
  }

  @Override
  public void setOwner(String owner) {
    this.owner = owner;
  }

  @Override
  public void setOwnerTriggers(List<String> ownerTriggers) {
    this.ownerTriggers = ownerTriggers;
  }

  @Override
  public void setPinPadBgColor(Integer backgroundColor) {
    // Same '#'-hex encoding as setConfirmBtnBgColor, with the same need for a non-null argument.
    this.pinPadBgColor = "#" + Integer.toHexString(backgroundColor);
  }

  @Override
  public void setPinPadBtnBgColor(Integer backgroundColor) {
    this.pinPadBtnBgColor = "#" + Integer.toHexString(backgroundColor);
  }

  @Override
  public void setPinPadBtnFontSize(Integer fontSize) {
    this.pinPadBtnFontSize = fontSize;
  }

  @Override
  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public void setProperty(String propertyKey, String propertyValue) {
    // Keys are matched exactly and case-sensitively. An unknown key, or a null key, matches no
    // branch and changes nothing.
    if ("inputType".equals(propertyKey)) {
      // Strings such as types and colors are stored as given, with no check; colors are parsed
      // only when a getter reads them.
      this.inputType = propertyValue;
    } else if ("label".equals(propertyKey)) {
      this.label = propertyValue;
    } else if ("inputLength".equals(propertyKey)) {
      // Numbers go through parseIntOrNull, with this class's tag and the key as context, e.g.
      // 'setProperty-inputLength'.
      this.length = parseIntOrNull(propertyValue, "JSONConfigInputModuleOptions",
          "setProperty-" + propertyKey);
    } else if ("inputMinLength".equals(propertyKey)) {
      this.minLength =
          parseIntOrNull(propertyValue, "JSONConfigInputModuleOptions",
              "setProperty-" + propertyKey);
    } else if ("inputIsSplit".equals(propertyKey)) {
      // The parsed value is stored as is, so split can stay null, unlike the three flags below
      // that are forced to true or false.
      this.split = parseBooleanOrNull(propertyValue);
    } else if ("validationType".equals(propertyKey)) {
      this.validationType = propertyValue;
    } else if ("valueName".equals(propertyKey)) {
      this.valueName = propertyValue;
    } else if ("serverEncrypted".equals(propertyKey)) {
      // Boolean.TRUE.equals maps any result other than TRUE, null included, to false, so
      // setProperty never leaves this flag null.
      this.serverEncrypted = Boolean.TRUE.equals(parseBooleanOrNull(propertyValue));
    } else if ("title".equals(propertyKey)) {
      this.title = propertyValue;
    } else if ("errorMessage".equals(propertyKey)) {
      this.errorMessage = propertyValue;
    } else if ("pinPadBgColor".equals(propertyKey)) {
      this.pinPadBgColor = propertyValue;
    } else if ("pinPadBtnBgColor".equals(propertyKey)) {
      this.pinPadBtnBgColor = propertyValue;
    } else if ("pinPadBtnFontSize".equals(propertyKey)) {
      this.pinPadBtnFontSize =
          parseIntOrNull(propertyValue, "JSONConfigInputModuleOptions",
              "setProperty-" + propertyKey);
    } else if ("confirmBtnLabel".equals(propertyKey)) {
      this.confirmBtnLabel = propertyValue;
    } else if ("confirmBtnBgColor".equals(propertyKey)) {
      this.confirmBtnBgColor = propertyValue;
    } else if ("confirmBtnFontSize".equals(propertyKey)) {
      this.confirmBtnFontSize =
          parseIntOrNull(propertyValue, "JSONConfigInputModuleOptions",
              "setProperty-" + propertyKey);
    } else if ("defaultValue".equals(propertyKey)) {
      this.defaultValue = propertyValue;
    } else if ("hasQRCodeSupport".equals(propertyKey)) {
      // Same true-or-false rule as serverEncrypted.
      this.hasQRCodeSupport = Boolean.TRUE.equals(parseBooleanOrNull(propertyValue));
    } else if ("urlIcon".equals(propertyKey)) {
      this.urlIcon = propertyValue;
    } else if ("screenId".equals(propertyKey)) {
      this.screenId = propertyValue;
    } else if ("isReadOnly".equals(propertyKey)) {
      this.readOnly = Boolean.TRUE.equals(parseBooleanOrNull(propertyValue));
    } else if ("prefix".equals(propertyKey)) {
      this.prefix = propertyValue;
    } else if ("validationParams".equals(propertyKey)) {
      // The value must be a JSON object of string pairs. fromJsonWithType receives the TypeToken
      // so that the generic HashMap type survives erasure.
      this.validationParams = (HashMap<String, String>) fromJsonWithType(propertyValue,
          new TypeToken<HashMap<String, String>>() {
          }.getType(),
          "JSONConfigInputModuleOptions",
          "setProperty-".concat(propertyKey));
    } else if ("transformationParams".equals(propertyKey)) {
      // Same JSON-object parsing as validationParams, under the transformationParams key.
      this.transformationParams =
          (HashMap<String, String>) fromJsonWithType(propertyValue, new TypeToken<HashMap<String, String>>() {
          }.getType(),
              "JSONConfigInputModuleOptions", "setProperty-".concat(propertyKey));
    } else if ("owner".equals(propertyKey)) {
      this.owner = propertyValue;
    } else if ("ownerTriggers".equals(propertyKey)) {
      // Parsed as a JSON array of strings.
      this.ownerTriggers = (List<String>) fromJsonWithType(propertyValue, new TypeToken<List<String>>() {
      }.getType(), "JSONConfigInputModuleOptions", "setProperty-".concat(propertyKey));
    } else if ("linkedDropdownValues".equals(propertyKey)) {
      // Parsed in one step with a nested TypeToken, so the value must be an object whose values
      // are arrays of item objects, not arrays of item strings as in defaultValues.
      this.linkedDropdownValues =
          (HashMap<String, List<ConfigItemImpl>>) fromJsonWithType(propertyValue,
              new TypeToken<HashMap<String, List<ConfigItemImpl>>>() {
              }.getType(),
              "JSONConfigInputModuleOptions", "setProperty-".concat(propertyKey));
    } else if ("defaultValues".equals(propertyKey)) {
      // An existing list is cleared in place rather than replaced, so any reference handed out by
      // getDefaultValues or passed to setDefaultValues sees the new contents.
      if (this.defaultValues != null) {
        this.defaultValues.clear();
      } else {
        this.defaultValues = new ArrayList<>();
      }
      // First pass: the value is a list of JSON strings, one per item, as getProperties builds it.
      final List<String> tmp = (List<String>) fromJsonWithType(propertyValue, new TypeToken<List<String>>() {
      }.getType(), "JSONConfigInputModuleOptions", "setProperty-".concat(propertyKey));
      // A null or empty parse result leaves defaultValues as an empty list, never null.
      if (sizeOfCollection(tmp) > 0) {
        for (String json : tmp) {
          // Second pass: each string becomes one ConfigItemImpl, e.g. two strings give two items
          // in the same order.
          final ConfigItemImpl item = (ConfigItemImpl) fromJsonWithType(json, new TypeToken<ConfigItemImpl>() {
          }.getType(), "JSONConfigInputModuleOptions", "setProperty");
          this.defaultValues.add(item);
        }
      }
    } else if ("dropdownValues".equals(propertyKey)) {
      // Same clear-then-refill handling as defaultValues, so the list reference from
      // getDropDownValues is reused.
      if (this.dropdownValues != null) {
        this.dropdownValues.clear();
      } else {
        this.dropdownValues = new ArrayList<>();
      }
      final List<String> tmp = (List<String>) fromJsonWithType(propertyValue, new TypeToken<List<String>>() {
      }.getType(), "JSONConfigInputModuleOptions", "setProperty-".concat(propertyKey));
      if (sizeOfCollection(tmp) > 0) {
        for (String json : tmp) {
          final ConfigItemImpl item = (ConfigItemImpl) fromJsonWithType(json, new TypeToken<ConfigItemImpl>() {
          }.getType(), "JSONConfigInputModuleOptions", "setProperty-".concat(propertyKey));
          this.dropdownValues.add(item);
        }
      }
    } else if ("dropdownType".equals(propertyKey)) {
      // Keys not listed above, such as the Gson names 'readOnly' or 'length', fall through every
      // branch and are ignored.
      this.dropdownType = propertyValue;
    }
  }

  @Override
  public void setScreenId(String screenId) {
    this.screenId = screenId;
  }

  @Override
  public void setServerEncrypted(Boolean serverEncrypted) {
    this.serverEncrypted = serverEncrypted;
  }

  @Override
  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public void setTransformationParams(Map<String, String> transformationParams) {
    // The argument must be a HashMap, or the cast throws ClassCastException.
    this.transformationParams = (HashMap<String, String>) transformationParams;
  }

  @Override
  public void setUrlIcon(String urlIcon) {
    this.urlIcon = urlIcon;
  }

  @Override
  public void setValidationParams(Map<String, String> validationParams) {
    this.validationParams = (HashMap<String, String>) validationParams;
  }

  @Override
  public void setValidationType(ValidationType validationType) {
    // Calls toString directly, so the argument must be non-null; setValidationTypeRaw accepts
    // null.
    this.validationType = validationType.toString();
  }

  @Override
  public void setValidationTypeRaw(String validationType) {
    this.validationType = validationType;
  }

  @Override
  public void setValueName(String valueName) {
    this.valueName = valueName;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    // inputType is always written, even when null, e.g. 'inputType=null'; every later field is
    // appended only when set.
    sb.append("inputType=").append(inputType);
    // Strings checked with isEmpty skip both null and ''. prefix, owner and dropdownType below are
    // checked only for null, so an empty value still prints, e.g. ' prefix='.
    if (!TextUtils.isEmpty(label)) {
      sb.append(" label=").append(label);
    }
    if (length != null) {
      sb.append(" length=").append(length);
    }
    if (minLength != null) {
      sb.append(" minLength=").append(minLength);
    }
    if (split != null) {
      sb.append(" isSplit=").append(split);
    }
    if (!TextUtils.isEmpty(validationType)) {
      sb.append(" validationType=").append(validationType);
    }
    if (!TextUtils.isEmpty(valueName)) {
      sb.append(" valueName=").append(valueName);
    }
    if (!TextUtils.isEmpty(title)) {
      sb.append(" title=").append(title);
    }
    if (!TextUtils.isEmpty(errorMessage)) {
      sb.append(" errorMessage=").append(errorMessage);
    }
    if (!TextUtils.isEmpty(confirmBtnBgColor)) {
      sb.append(" confirmBtnBgColor=").append(confirmBtnBgColor);
    }
    if (confirmBtnFontSize != null) {
      sb.append(" confirmBtnFontSize=").append(confirmBtnFontSize);
    }
    if (!TextUtils.isEmpty(pinPadBtnBgColor)) {
      sb.append(" pinPadBtnBgColor=").append(pinPadBtnBgColor);
    }
    if (pinPadBtnFontSize != null) {
      sb.append(" pinPadBtnFontSize=").append(pinPadBtnFontSize);
    }
    if (!TextUtils.isEmpty(pinPadBgColor)) {
      sb.append(" pinPadBgColor=").append(pinPadBgColor);
    }
    if (!TextUtils.isEmpty(defaultValue)) {
      sb.append(" defaultValue=").append(defaultValue);
    }
    // Lists are joined with joinWithCommas, and only when they have at least one element.
    if (sizeOfCollection(defaultValues) > 0) {
      sb.append(" defaultValues=").append(joinWithCommas(defaultValues));
    }
    if (hasQRCodeSupport != null) {
      sb.append(" hasQRCodeSupport=").append(hasQRCodeSupport);
    }
    if (!TextUtils.isEmpty(urlIcon)) {
      sb.append(" urlIcon=").append(urlIcon);
    }
    if (!TextUtils.isEmpty(screenId)) {
      sb.append(" screenId=").append(screenId);
    }
    if (readOnly != null) {
      sb.append(" isReadOnly=").append(readOnly);
    }
    if (prefix != null) {
      sb.append(" prefix=").append(prefix);
    }
    if (owner != null) {
      sb.append(" owner=").append(owner);
    }
    if (sizeOfCollection(this.ownerTriggers) > 0) {
      sb.append(" ownerTriggers=").append(joinWithCommas(ownerTriggers));
    }
    if (sizeOfMap(linkedDropdownValues) > 0) {
      // Maps go through mapToStringMaskingPin instead of being printed directly.
      sb.append(" linkedDropdownValues=").append(mapToStringMaskingPin(linkedDropdownValues));
    }
    if (sizeOfCollection(dropdownValues) > 0) {
      sb.append(" dropDownValues=").append(joinWithCommas(dropdownValues));
    }
    if (dropdownType != null) {
      sb.append(" dropdownType=").append(dropdownType);
    }
    if (sizeOfMap(validationParams) > 0) {
      sb.append(" validationParams=").append(mapToStringMaskingPin(validationParams));
    }
    if (sizeOfMap(transformationParams) > 0) {
      sb.append(" transformationParams=").append(mapToStringMaskingPin(transformationParams));
    }
    // Example: inputType 'TEXT', length 4 and readOnly false give 'inputType=TEXT length=4
    // isReadOnly=false'.
    return sb.toString();
  }
}
