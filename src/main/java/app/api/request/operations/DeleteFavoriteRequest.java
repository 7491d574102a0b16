/*
 * Asks to delete one favourite by type and id. Because it is built on FavoritesRequest, getBody
 * adds only the base toMap entries and the caller's msisdn from getCommonParams before these two
 * fields. It then drops any null value, so a null type or id is left out of the JSON rather than
 * sent.
 */
package app.api.request.operations;

import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class DeleteFavoriteRequest extends FavoritesRequest {

    @SerializedName("favouriteType")
    private String favouriteType;
    @SerializedName("id")
    private String id;

    public DeleteFavoriteRequest(String favouriteType, String id) {
        this.favouriteType = favouriteType;
        this.id = id;
    }

    @Override
    public String getBody() {

        HashMap<String,String> map;
        map = new HashMap<>(this.toMap());
        map.putAll(getCommonParams());

        map.put("favouriteType", this.favouriteType);
        map.put("id", this.id);

        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();

    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.REQUEST_DELETE_FAVORITE;
    }

    @Override
    public String toString() {
        return String.format(
                "{\"DeleteFavoriteRequest\":{\"favouriteType\":\"%s\", \"id\":\"%s\"}, %s}",
                this.favouriteType, this.id, super.toString());
    }

}
