/*
 * Holds the fields every configuration module shares (id, container id and position, bound to JSON
 * keys by Gson) and routes actions and properties through the options object that each subclass
 * returns from getOptions. Subclasses supply getOptions, setOptions and getModuleType. Each action
 * getter and setter here checks getOptions for null before delegating, so a module without options
 * reads null actions and drops action writes. getModuleClass maps a ModuleType to its concrete
 * subclass, and setProperty and getProperties handle position and containerId here before passing
 * on to the options.
 */
package config.module;

import android.util.Pair;

import app.config.CommonUtils;

import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base module implementation
 * <p/>
 * This class defines the base of all configuration modules
 */
public abstract class BaseModule implements ConfigModule {

    /**
     * Gson fills these three fields directly from the named JSON keys, without going through the
     * setters below.
     */
    @SerializedName("containerId")
    private String containerId;
    @SerializedName("id")
    private String moduleId;
    @SerializedName("position")
    private Integer position;

    @Override
    public ConfigAction getAction() {
        // getOptions is called again on the next line; for the subclasses here that create options
        // lazily, both calls return the same object, so the null check holds.
        if (getOptions() == null) {
            return null;
        }
        return getOptions().getAction();
    }

    @Override
    public ConfigAction getActionDone() {
        if (getOptions() == null) {
            return null;
        }
        return getOptions().getActionDone();
    }

    @Override
    public ConfigAction getActionFailed() {
        if (getOptions() == null) {
            return null;
        }
        return getOptions().getActionFailed();
    }

    @Override
    public String getContainerId() {
        return containerId;
    }

    @Override
    public String getId() {
        return moduleId;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    public static Class<? extends BaseModule> getModuleClass(ModuleType moduleType) {
        Class<? extends BaseModule> moduleTypeClass;
        // Checked before the switch because switching on a null enum throws NullPointerException;
        // null and UNKNOWN both give UnknownModule.class, while TEXT, for example, gives
        // TextModule.class.
        if (moduleType == null) {
            return UnknownModule.class;
        }
        switch (moduleType) {
            case FORM_TEXT:
                moduleTypeClass = FormTextModule.class;
                break;
            case FORM_BUTTON:
                moduleTypeClass = FormButtonModule.class;
                break;
            case TEXT:
                moduleTypeClass = TextModule.class;
                break;
            case UNKNOWN:
            default:
                moduleTypeClass = UnknownModule.class;
                break;
        }
        return moduleTypeClass;
    }

    /**
     * Module-level pairs come first, position then containerId, followed by the options' pairs; id
     * is not included. With position 3, containerId "c1" and options listing one pair, the result
     * has three entries.
     */
    @Override
    public List<Pair<String, Object>> getProperties() {
        List<Pair<String, Object>> properties = new ArrayList<>();
        properties.add(new Pair<String, Object>("position", position));
        properties.add(new Pair<String, Object>("containerId", containerId));
        ConfigModuleOptions options = getOptions();
        if (options != null) {
            properties.addAll(options.getProperties());
        }
        return properties;
    }

    @Override
    public void setAction(ConfigAction action) {
        if (getOptions() == null) {
            return;
        }
        getOptions().setAction(action);
    }

    @Override
    public void setActionDone(ConfigAction actionDone) {
        if (getOptions() == null) {
            return;
        }
        getOptions().setActionDone(actionDone);
    }

    @Override
    public void setActionFailed(ConfigAction actionFailed) {
        if (getOptions() == null) {
            return;
        }
        getOptions().setActionFailed(actionFailed);
    }

    @Override
    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    @Override
    public void setId(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public void setProperty(String name, String value) {
        // position is set to the result of CommonUtils.parseIntOrNull with the context
        // "setProperty-position", containerId is stored as given, and any other name, including
        // id, changes no field here.
        if ("position".equals(name)) {
            this.position = CommonUtils.parseIntOrNull(value, "JSONConfigModule", "setProperty-" + name);
        } else  if ("containerId".equals(name)) {
            this.containerId = value;
        }

        // Runs for every name, including position and containerId, so the options also receive the
        // properties handled above.
        ConfigModuleOptions options = getOptions();
        if (options != null) {
            options.setProperty(name, value);
        }
    }

    /**
     * For subclasses whose getOptions creates options lazily, printing a module also creates an
     * empty options object if none was set.
     */
    @Override
    public String toString() {
        return "id=" + moduleId +
                " moduleType=" + getModuleType() +
                " position=" + position +
                " containerId=" + containerId +
                " action=" + (getOptions() == null ? null : getOptions().getAction()) +
                " actionDone=" + (getOptions() == null ? null : getOptions().getActionDone()) +
                " actionFailed=" + (getOptions() == null ? null : getOptions().getActionFailed());
    }
}
