/*
 * Response wrapper for saved favourites. The "payload" object is read into two lists of BillPayee:
 * one under the key customerFavouriteList and one under organisationFavouriteList. This payload
 * carries no completion time.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import app.bundle.action.BillPayee;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FavouritesResponse extends BaseResponse {

    @SerializedName("payload")
    private FavouritesPayload payload;

    @Override
    public BaseResponse.Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends BaseResponse.Payload> getPayloadClass() {
        return FavouritesPayload.class;
    }

    @Override
    public void setPayload(BaseResponse.Payload payload) {
        this.payload=(FavouritesPayload)payload;
    }

    public FavouritesPayload getPayload6() {
        return payload;
    }

    /**
     * This is a non-static inner class, so Java code can construct it only through an enclosing
     * FavouritesResponse instance.
     */
    public class FavouritesPayload extends BaseResponse.Payload {

        @SerializedName("customerFavouriteList")
        private List<BillPayee> customerFavourites;

        @SerializedName("organisationFavouriteList")
        private List<BillPayee> organisationFavourites;


        public List<BillPayee> getCustomerFavourites() { return customerFavourites; }


        public List<BillPayee> getOrganisationFavourites() { return organisationFavourites; }

        @Override
        public String toString(){
            return String.format("customerFavs=%s orgFavs=%s",
                    customerFavourites,
                    organisationFavourites);
        }
    }
}
