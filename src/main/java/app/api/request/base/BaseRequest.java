/*
 * Base for API request objects. It holds the five identity fields that subclasses send, a set of
 * header-like params, and default hooks that subclasses override to supply a body, a request
 * method, an SMS payload and a result code. The no-arg constructor fills the identity fields from
 * the current session, so subclasses built with it get a token and a fresh request id without
 * passing them in. toMap and toString render the same five fields: toMap as a map that JSON bodies
 * start from, toString as a formatted string that subclasses wrap inside their own.
 */
package app.api.request.base;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;

import app.config.network.Request.RequestMethod;
import app.config.PerfManager;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import app.util2.AppUtils;
import com.google.gson.annotations.SerializedName;

public abstract class BaseRequest {
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("token")
    public String token;
    @SerializedName("appId")
    public String appId;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("commandId")
    public String commandId;
    /**
     * Transient fields are skipped by Gson, so only the five annotated fields above appear in Gson
     * output.
     */
    public transient boolean cached;
    public transient String value;
    public transient String path;
    public transient ContentValues params;

    /**
     * Creates params on first use and returns that same instance, so callers can keep adding to
     * it. A repeated key overwrites the earlier value.
     */
    public ContentValues putParam(String key, String value) {
        if (params == null) {
            params = new ContentValues();
        }
        params.put(key, value);
        return params;
    }

    /**
     * Null fields are still put here with null values. Subclasses that build JSON from this map
     * strip those entries afterwards.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", this.deviceType);
        map.put("token", this.token);
        map.put("appId", this.appId);
        map.put("requestId", this.requestId);
        map.put("commandId", this.commandId);
        return map;
    }

    public abstract String getBody();

    public String getMethod() {
        return "POST";
    }

    public String getPath() {
        return this.path;
    }

    public BaseMessage getPayload() {
        return null;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /** The tag the request's listener reports its result under: the request id unless overridden. */
    public String getReferenceId() {
        return getRequestId();
    }

    public int getResultCode() {
        return -1;
    }

    public abstract RequestMethod getRequestMethod();

    /**
     * Returns an empty array by default. Requests that travel over the SMS channel override this
     * to encode their payload with the session.
     */
    public byte[] serialize(SmsSession smsSession) {
        return new byte[0];
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Creating params here keeps the loop below from seeing null. It also leaves an empty
        // ContentValues on the request after the first call.
        if (this.params == null) {
            this.params = new ContentValues();
        }
        // headers are joined with a comma, the first one without
        boolean firstItem = true;
        // Iteration follows the ContentValues key set, not insertion order. Example: params {a=1,
        // b=2} yields "a":"1","b":"2" in whichever order the keys come back.
        for (String key : this.params.keySet()) {
            if (firstItem) {
                stringBuilder.append(String.format("\"%s\":\"%s\"", new Object[]{key, this.params.get(key)}));
                firstItem = false;
            } else {
                stringBuilder.append(String.format(",\"%s\":\"%s\"", new Object[]{key, this.params.get(key)}));
            }
        }
        // A null field prints as the text null inside quotes. Header values and fields are
        // inserted as they are.
        return String.format("\"WitSdkBaseRequest\" : {\"headers\":{%s}, \"parameters\":{%s}}", new Object[]{stringBuilder.toString(), String.format("\"deviceType\":\"%s\", \"token\":\"%s\", \"appId\":\"%s\", \"requestId\":\"%s\", \"commandId\":\"%s\"", new Object[]{this.deviceType, this.token, this.appId, this.requestId, this.commandId})});
    }

    public BaseRequest(String deviceType, String token, String appId, String requestId, String commandId) {
        this.deviceType = deviceType;
        this.token = token;
        this.appId = appId;
        this.requestId = requestId;
        this.commandId = commandId;
    }

    public BaseRequest() {
        this.deviceType = "ANDROID";
        // The token is the second element of the session config's status pair, cast to String, so
        // sessionConfig must be set before this constructor runs.
        this.token = (String) PerfManager.getInstance().sessionConfig.getStatusPair().second;
        this.appId = "CONSUMER-ANDROID";
        // Each instance gets a new random id, which getReferenceId also returns unless a subclass
        // overrides it.
        this.requestId = AppUtils.randomUuid();
        this.commandId = null;
    }
}
