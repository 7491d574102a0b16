/*
 * A flag-and-value pair read from "active" and "value". It has getters and setters for both, and
 * the boxed flag allows null when the key is absent.
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;

public class StatusValue {

    @SerializedName("active") private Boolean active;
    @SerializedName("value") private String value;

    public Boolean getActive() {
        return active;
    }

    public String getValue() {
        return value;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // For example, active true and value "x" print as "active=true value=x", and a null flag
        // prints as "active=null".
        return String.format("%1$s=%2$s %3$s=%4$s", "active", active, "value", value);
    }
}
