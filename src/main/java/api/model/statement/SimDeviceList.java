/*
 * Wraps the "simdeviceItem" array as a list of unspecified element type, shown only through
 * toString as "simdeviceItem=[...]".
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SimDeviceList {
    @SerializedName("simdeviceItem") private List<?> simDevices;

    @Override
    public String toString() {
        return String.format("%1$s=%2$s", "simdeviceItem", simDevices);
    }
}
