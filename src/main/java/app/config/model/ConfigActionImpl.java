/*
 * Holds one configured action, filled by Gson from the JSON names in the annotations or copied
 * from any other ConfigAction. Besides plain getters and setters, it offers a name-based view:
 * getProperties lists four scalar fields under fixed names, and setProperty writes them back by
 * the same names, while type, params and values stay outside that view. The type is kept as its
 * raw string, so strings that ActionType does not know survive a copy, and getType converts only
 * when asked.
 */
package app.config.model;

import android.util.Pair;

import app.config.CommonUtils;

import app.util2.AppUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigActionImpl implements ConfigAction {
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;
    @SerializedName("defaultScreen")
    private String defaultScreen;
    @SerializedName("waitForAsyncResp")
    private Boolean waitForAsyncResp;
    @SerializedName("businessResponseType")
    private String businessResponseType;
    @SerializedName("params")
    private HashMap<String, String> params;
    @SerializedName("valuesList")
    private HashMap<String, String> values;

    public ConfigActionImpl() { }

    @Override
    public String getBusinessResponseType() {
        return businessResponseType;
    }

    @Override
    public String getDefaultScreen() {
        return defaultScreen;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        // The names here must match those in setProperty; the key waitAsyncResponse differs from
        // the JSON name waitForAsyncResp.
        ArrayList<Pair<String, Object>> listOfProperties = new ArrayList();
        listOfProperties.add(new Pair("value", value));
        listOfProperties.add(new Pair("defaultScreen", defaultScreen));
        listOfProperties.add(new Pair("waitAsyncResponse", waitForAsyncResp));
        listOfProperties.add(new Pair("businessResponseType", businessResponseType));
        return listOfProperties;
    }

    @Override
    public ConfigAction.ActionType getType() {
        return ConfigAction.ActionType.from(type);
    }

    @Override
    public String getTypeRaw() {
        return type;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public void setBusinessResponseType(String businessResponseType) {
        this.businessResponseType = businessResponseType;
    }

    @Override
    public void setDefaultScreen(String defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    @Override
    public void setParams(Map<String, String> params) {
        // The cast needs a HashMap or null; any other Map type throws ClassCastException here, and
        // the map is stored, not copied.
        this.params = (HashMap<String, String>) params;
    }

    @Override
    public void setProperty(String property, String value) {
        // Unknown property names fall through every branch and are ignored without error.
        if ("value".equals(property)) {
            this.value = value;
        } else if ("defaultScreen".equals(property)) {
            this.defaultScreen = value;
        } else if ("waitAsyncResponse".equals(property)) {
            // Any string other than true, in any case, including null, yields false.
            this.waitForAsyncResp = Boolean.parseBoolean(value);
        } else if ("businessResponseType".equals(property)) {
            this.businessResponseType = value;
        }
    }

    @Override
    public void setType(ConfigAction.ActionType type) {
        // Stores the enum's string form, which getType later passes back through ActionType.from.
        this.type = type.toString();
    }

    @Override
    public void setTypeRaw(String type) {
        this.type = type;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setValues(Map<String, String> values) {
        this.values = (HashMap<String, String>) values;
    }

    @Override
    public void setWaitForAsyncResp(Boolean waitForAsyncResp) {
        this.waitForAsyncResp = waitForAsyncResp;
    }

    @Override
    public Boolean shouldWaitForAsyncResp() {
        return waitForAsyncResp;
    }

    @Override
    public String toString() {
        return String.format("type=%s, value=%s, defaultScreen=%s, waitForAsyncResp=%s, params=%s, values=%s", type, value, defaultScreen, waitForAsyncResp, CommonUtils.mapToStringMaskingPin(params), CommonUtils.mapToStringMaskingPin(values));
    }

    /**
     * Copies scalars by reference and the two maps into fresh HashMaps, so later changes to the
     * source maps do not reach this copy.
     */
    public ConfigActionImpl(ConfigAction action) {
        this.type = action.getTypeRaw();
        this.value = action.getValue();
        this.defaultScreen = action.getDefaultScreen();
        this.waitForAsyncResp = action.shouldWaitForAsyncResp();
        this.businessResponseType = action.getBusinessResponseType();
        // A map whose sizeOfMap is not above zero leaves the field null rather than an empty map.
        if (AppUtils.sizeOfMap(action.getParams()) > 0) {
            this.params = new HashMap<>(action.getParams());
        }
        if (AppUtils.sizeOfMap(action.getValues()) > 0) {
            this.values = new HashMap<>(action.getValues());
        }
    }
}
