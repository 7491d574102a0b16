/*
 * A Gson-mapped bill category that also serves as a PickableEntity: id is its code and nameKey its
 * label. getProperties and setProperty turn the entity into a list of string-keyed pairs and back
 * again. Two keys differ from the JSON names: id is written as "shortCode" and nameKey as "name".
 * The nested biller list is stored in the property list as a JSON string and is parsed back from
 * that string in setProperty.
 */
package app.miniapp.model2;

import android.util.Pair;

import app.config.CommonUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;

import java.util.ArrayList;
import java.util.List;

public class BillCategory implements PickableEntity {

    @SerializedName("id")
    private String id;

    @SerializedName("nameKey")
    private String nameKey;

    @SerializedName("urlIcon")
    private String urlIcon;

    @SerializedName("businesses")
    private List<Biller> businesses;

    @SerializedName("parentCategory")
    private String parentCategory;

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    /**
     * This returns the same field as getId and getCode; all three read id.
     */
    public String getCategoryId() {
        return id;
    }

    public void setBusinesses(List<Biller> businesses) {
        this.businesses = businesses;
    }

    @Override
    public String getCode() {
        return id;
    }

    @Override
    public String getLabel() {
        return nameKey;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        ArrayList<Pair<String, Object>> list = new ArrayList<>();

        list.add(new Pair<String,Object>("shortCode", id));
        list.add(new Pair<String,Object>("name", nameKey));
        list.add(new Pair<String,Object>("urlIcon", urlIcon));
        // The billers are flattened to JSON text, so each property holds a plain string that
        // setProperty can read back.
        list.add(new Pair<String,Object>("businesses", CommonUtils.toJson(businesses)));
        list.add(new Pair<String,Object>("parentCategory", parentCategory));

        return list;
    }

    @Override
    public String getUrlIcon() {
        return urlIcon;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setCode(String code) {
        this.id = code;
    }

    @Override
    public void setLabel(String label) {
        this.nameKey = label;
    }

    /**
     * Keys must match those written by getProperties; an unrecognised key is silently ignored.
     */
    @Override
    public void setProperty(String key, String value) {
        if ("shortCode".equals(key)) {
            this.id = value;
        } else if ("name".equals(key)) {
            this.nameKey = value;
        } else if ("urlIcon".equals(key)) {
            this.urlIcon = value;
        } else if ("businesses".equals(key)) {
            // The TypeToken supplies the full List<Biller> type, so each element can be built as a
            // Biller.
            List<Biller> services = (List<Biller>) CommonUtils.fromJsonWithType(value, new TypeToken<List<Biller>>(){}.getType(), "JSONBusinessCategory", "setProperty");
            this.businesses = services;
        } else if ("parentCategory".equals(key)) {
            this.parentCategory = value;
        }
    }

    @Override
    public void setUrlIcon(String string) {
        this.urlIcon = string;
    }

    @Override
    public String toString() {
        return String.format("name=%s mId=%s urlIcon=%s mParent=%s", nameKey, id, urlIcon, parentCategory);
    }
}
