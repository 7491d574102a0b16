package app.api.request.operations;

import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the favourites of one destination type ("ALL" for every type).
 */
public class FavouritesRequest extends FavoritesRequest {

    @SerializedName("destinationType")
    private String destinationType;

    public FavouritesRequest(String destinationType) {
        this.destinationType = destinationType;
    }

    @Override
    public String getBody() {
        HashMap<String, String> map = new HashMap<>(this.toMap());
        map.putAll(getCommonParams());
        map.put("destinationType", this.destinationType);
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.REQUEST_GET_FAVORITES;
    }

    @Override
    public String toString() {
        return String.format("{\"FavouritesRequest\":{\"destinationType\":\"%s\"}, %s}", this.destinationType, super.toString());
    }
}
