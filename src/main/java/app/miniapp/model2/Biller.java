/*
 * A Gson-mapped biller entry, listed inside a BillCategory and exposed through ConfigEntity.
 * getCode and setCode work on shortCode, and getLabel and setLabel work on name. getProperties and
 * setProperty carry all seven fields as pairs keyed by their JSON names, so a list produced by one
 * can be fed back into the other.
 */
package app.miniapp.model2;

import android.util.Pair;

import app.bundle.action.ConfigEntity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Biller implements ConfigEntity {

    @SerializedName("shortCode")
    private String shortCode;

    @SerializedName("name")
    private String name;

    @SerializedName("urlIcon")
    private String urlIcon;

    @SerializedName("amount")
    private String amount;

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("billReference")
    private String billReference;
    @SerializedName("accountNumberPrefix")
    private String accountNumberPrefix;

    public Biller() {
    }

    /**
     * This returns categoryId, not shortCode, so billers in one category share the same id; use
     * getCode to get the biller's own code.
     */
    @Override
    public String getId() {
        return categoryId;
    }

    /**
     * This returns amount, not name; read the biller's name through getName2 or getLabel.
     */
    @Override
    public String getName() {
        return amount;
    }

    public String getAccountNumberPrefix() {
        return accountNumberPrefix;
    }

    public String getBillReference() {
        return billReference;
    }

    public String getName2() {
        return name;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * This sets the value that getName returns.
     */
    public void setAmount(String ammount) {
        this.amount = ammount;
    }
    @Override
    public String getCode() {
        return shortCode;
    }

    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Every field is listed in a fixed order with its raw value, nulls included; the keys match
     * the SerializedName values that setProperty accepts.
     */
    @Override
    public List<Pair<String, Object>> getProperties() {
        ArrayList<Pair<String, Object>> list = new ArrayList<>();

        list.add(new Pair<String,Object>("shortCode", shortCode));
        list.add(new Pair<String,Object>("name", name));
        list.add(new Pair<String,Object>("urlIcon", urlIcon));
        list.add(new Pair<String,Object>("amount", amount));
        list.add(new Pair<String,Object>("categoryId", categoryId));
        list.add(new Pair<String,Object>("billReference", billReference));
        list.add(new Pair<String,Object>("accountNumberPrefix", accountNumberPrefix));

        return list;
    }

    @Override
    public String getUrlIcon() {
        return urlIcon;
    }

    public void setBillReference(String billReference) {
        this.billReference = billReference;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortCode(String service) {
        this.shortCode = service;
    }


    @Override
    public void setCode(String code) {
        this.shortCode = code;
    }

    @Override
    public void setLabel(String label) {
        this.name = label;
    }

    /**
     * Unknown keys are ignored, so extra entries in a property list do not cause a failure.
     */
    @Override
    public void setProperty(String key, String value) {
        if ("shortCode".equals(key)) {
            this.shortCode = value;
        } else if ("name".equals(key)) {
            this.name = value;
        } else if ("urlIcon".equals(key)) {
            this.urlIcon = value;
        } else if ("amount".equals(key)) {
            this.amount = value;
        } else if ("categoryId".equals(key)) {
            this.categoryId = value;
        } else if ("billReference".equals(key)) {
            this.billReference = value;
        }else if ("accountNumberPrefix".equals(key)) {
            this.accountNumberPrefix = value;
        }
    }

    @Override
    public void setUrlIcon(String string) {
        this.urlIcon = string;
    }

    @Override
    public String toString() {
        return String.format("name=%s shortCode=%s urlIcon=%s catId=%s amount=%s billReference=%s accountNumberPrefix=%s", name, shortCode, urlIcon, categoryId, amount, billReference, accountNumberPrefix);
    }
}
