/*
 * Holds one configured screen: id, title, an ordered list of modules, and two values that can also
 * be read and written by name. getProperties and setProperty share the names
 * requiresTermsConditions and operation; the first differs from the JSON name
 * requiresTermsAndConditions.
 */
package app.config.model;

import android.util.Pair;

import app.config.CommonUtils;

import config.module.BaseModule;

import app.util2.AppUtils;

import com.google.gson.annotations.SerializedName;

import com.calmetra.ConfigurationManagerLib.entities.ConfigScreen;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigScreenImpl implements ConfigScreen {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("elements")
    private List<BaseModule> elements;
    @SerializedName("requiresTermsAndConditions")
    private Boolean requiresTermsAndConditions;
    @SerializedName("operation")
    private String operation;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<? extends ConfigModule> getModules() {
        // Returns the stored list itself, so changes made by callers alter this screen.
        return elements;
    }

    @Override
    public String getOperation() {
        return operation;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        ArrayList<Pair<String, Object>> listOfProperties = new ArrayList();
        // The flag is listed only when true; false and null are both left out, while operation is
        // listed even when null.
        if (Boolean.TRUE.equals(requiresTermsAndConditions)) {
            listOfProperties.add(new Pair("requiresTermsConditions", requiresTermsAndConditions));
        }
        listOfProperties.add(new Pair("operation", operation));
        return listOfProperties;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Boolean requiresTermsAndConditions() {
        return requiresTermsAndConditions;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setModules(List<? extends ConfigModule> modules) {
        // The casts are unchecked, so nothing verifies here that the elements are BaseModule; a
        // wrong element fails only when read as one. The wrapper shares the caller's list rather
        // than copying it.
        this.elements = (List<BaseModule>)Collections.synchronizedList((List <BaseModule>)modules);
    }

    @Override
    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public void setProperty(String property, String value) {
        if ("requiresTermsConditions".equals(property)) {
            // Property values arrive as strings, so the flag is parsed; names other than these two
            // are ignored.
            this.requiresTermsAndConditions = CommonUtils.parseBooleanOrNull(value);
        } else if ("operation".equals(property)) {
            this.operation = value;
        }
    }

    @Override
    public void setRequiresTermsAndConditions(Boolean requiresTermsAndConditions) {
        this.requiresTermsAndConditions = requiresTermsAndConditions;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints the module count rather than the modules.
        return new StringBuilder("id=").append(id).append(" title=").append(title).append(" moduleCount=").append(AppUtils.sizeOfCollection(elements)).append(" requiresTnC=").append(requiresTermsAndConditions).append(" op=").append(operation).toString();
    }
}
