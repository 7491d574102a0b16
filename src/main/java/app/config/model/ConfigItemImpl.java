/*
 * Holds one configured item with its identifiers, label, group, icon settings and up to three
 * actions, filled by Gson from the annotated JSON names. get offers a string-keyed read of the
 * annotated fields, while parentId, disabled and disabledMessage are public fields with no
 * annotation, read and written directly or through their accessors. The action setters accept the
 * ConfigAction interface but store the concrete ConfigActionImpl type that the fields declare.
 */
package app.config.model;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;

import com.google.gson.annotations.SerializedName;

public class ConfigItemImpl implements ConfigItem {
    @SerializedName("id")
    private String id;
    @SerializedName("key")
    private String key;
    @SerializedName("label")
    private String label;
    @SerializedName("group")
    private String group;
    @SerializedName("action")
    private ConfigActionImpl action;
    @SerializedName("actionDone")
    private ConfigActionImpl actionDone;
    @SerializedName("actionFailed")
    private ConfigActionImpl actionFailed;
    @SerializedName("urlIcon")
    private String urlIcon;
    @SerializedName("iconTint")
    private Boolean iconTint;
    public String parentId;
    public Boolean disabled;
    public String disabledMessage;

    public ConfigItemImpl() { }

    @Override
    public Object get(String field) {
        switch (field) {
            case "id":
                return id;
            case "key":
                return key;
            case "label":
                return label;
            case "group":
                return group;
            case "urlIcon":
                return urlIcon;
            case "action":
                return action;
            case "actionDone":
                return actionDone;
            case "actionFailed":
                return actionFailed;
            case "iconTint":
                return iconTint;
            default:
                return null;
        }
    }

    @Override
    public ConfigAction getAction() {
        return action;
    }

    @Override
    public ConfigAction getActionDone() {
        return actionDone;
    }

    @Override
    public ConfigAction getActionFailed() {
        return actionFailed;
    }

    @Override
    public String getDisabledMessage() {
        return disabledMessage;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    @Override
    public String getUrlIcon() {
        return urlIcon;
    }

    @Override
    public Boolean isDisabled() {
        // Can return null, since the field is a Boolean that nothing initializes.
        return disabled;
    }

    @Override
    public Boolean isIconTinted() {
        return iconTint;
    }

    @Override
    public void setAction(ConfigAction action) {
        // Any ConfigAction other than a ConfigActionImpl or its subclass throws
        // ClassCastException; null is stored as is.
        this.action = (ConfigActionImpl) action;
    }

    @Override
    public void setActionDone(ConfigAction actionDone) {
        this.actionDone = (ConfigActionImpl) actionDone;
    }

    @Override
    public void setActionFailed(ConfigAction actionFailed) {
        this.actionFailed = (ConfigActionImpl) actionFailed;
    }

    @Override
    public void setDisabled(boolean disabled) {
        // The primitive argument is boxed, so disabled is null only until this is first called or
        // the public field is assigned.
        this.disabled = disabled;
    }

    @Override
    public void setDisabledMessage(String disabledMessage) {
        this.disabledMessage = disabledMessage;
    }

    @Override
    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setIsIconTinted(Boolean iconTinted) {
        this.iconTint = iconTinted;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    @Override
    public String toString() {
        // Leaves out id, key, parentId and the disabled state; the actions print through
        // ConfigActionImpl.toString.
        return String.format("label=%s group=%s action=%s actionDone=%s actionFailed=%s urlIcon=%s isIconTinted=%s", label, group, action, actionDone, actionFailed, urlIcon, iconTint);
    }
}
