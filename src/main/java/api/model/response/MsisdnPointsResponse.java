/*
 * Maps a points lookup reply: the "payload" holds an MSISDN and a points value, both as strings.
 * getPointsPayload gives typed access to the field that setPayload replaces. The payload class is
 * non-static and so is tied to an enclosing response.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class MsisdnPointsResponse extends BaseResponse {
    @SerializedName("payload") private MsisdnPointsPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return MsisdnPointsPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (MsisdnPointsPayload) payload;
    }

    public MsisdnPointsPayload getPointsPayload() {
        return payload;
    }

    public class MsisdnPointsPayload extends Payload {
        @SerializedName("msisdn") private String msisdn;
        /**
         * Points arrive and are returned as a string, with no numeric parsing here.
         */
        @SerializedName("points") private String points;

        public String getPoints() {
            return points;
        }

        @Override
        public String toString() {
            // Each label is paired with its value by position, so missing keys print as
            // "mMsisdn=null mPoints=null".
            return String.format("%1$s=%2$s %3$s=%4$s",
                    "mMsisdn", msisdn,
                    "mPoints", points);
        }
    }
}
