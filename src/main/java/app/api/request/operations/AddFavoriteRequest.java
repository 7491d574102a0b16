/*
 * Request to save a favourite, described by type, id, name, MSISDN, short code and bill reference.
 * getBody builds a flat JSON object from the base fields, the parent's common params and the
 * favourite fields. toString keeps the nested display form used by the other requests.
 */
package app.api.request.operations;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config.network.Request.RequestMethod;
import com.google.gson.annotations.SerializedName;

public class AddFavoriteRequest extends FavoritesRequest {
    @SerializedName("favouriteType")
    private String favouriteType;
    @SerializedName("id")
    private String favouriteId;
    @SerializedName("favouriteName")
    private String favouriteName;
    @SerializedName("favouriteMsisdn")
    private String favouriteMsisdn;
    @SerializedName("favouriteShortCode")
    private String favouriteShortCode;
    @SerializedName("favouriteBillReferenceNumber")
    private String favouriteBillReferenceNumber;

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_ADD_FAVORITE;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // Later puts win on duplicate keys, so the favourite fields replace any same-named entry
        // from toMap or getCommonParams.
        Map<String, String> params = new HashMap<>(toMap());
        params.putAll(getCommonParams());
        params.put("favouriteType", this.favouriteType);
        params.put("id", this.favouriteId);
        params.put("favouriteName", this.favouriteName);
        params.put("favouriteMsisdn", this.favouriteMsisdn);
        params.put("favouriteShortCode", this.favouriteShortCode);
        params.put("favouriteBillReferenceNumber", this.favouriteBillReferenceNumber);
        // Removes every entry whose value is null, so unset favourite fields are left out of the
        // JSON instead of sent as null. Example: with only favouriteType and favouriteName set,
        // the other four favourite keys are dropped.
        params.values().removeAll(Collections.singleton(null));
        return new JSONObject(params).toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // Display form only; the JSON actually sent comes from getBody.
        return String.format("{\"AddFavoriteRequest\":{\"favouriteType\":\"%s\", \"id\":\"%s\", \"favouriteName\":\"%s\", \"favouriteMsisdn\":\"%s\", \"favouriteShortCode\":\"%s\", \"favouriteBillReference\":\"%s\"}, %s}", this.favouriteType, this.favouriteId, this.favouriteName, this.favouriteMsisdn, this.favouriteShortCode, this.favouriteBillReferenceNumber, super.toString());
    }

    /**
     * The idNumber argument is stored as the favourite's id key.
     */
    public AddFavoriteRequest(String favouriteType, String idNumber, String favouriteName, String favouriteMsisdn, String favouriteShortCode, String favouriteBillReferenceNumber) {
        this.favouriteType = favouriteType;
        this.favouriteId = idNumber;
        this.favouriteName = favouriteName;
        this.favouriteMsisdn = favouriteMsisdn;
        this.favouriteShortCode = favouriteShortCode;
        this.favouriteBillReferenceNumber = favouriteBillReferenceNumber;
    }
}
