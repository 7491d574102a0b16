/*
 * Wraps the "credentialItem" array as a list of unspecified element type, which is read back only
 * through toString as "credentialItem=[...]".
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CredentialList {
    @SerializedName("credentialItem") private List<?> credentials;

    @Override
    public String toString() {
        return (String.format("%1$s=%2$s",
                "credentialItem", credentials));
    }
}
