/*
 * A request receipt extended with a name read from the JSON "name" key.
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class NameResponse extends RequestReceipt{

    @SerializedName("name")
    private String name;

}
