/*
 * A request receipt with a flag telling whether the payment request was submitted; Gson leaves the
 * flag false when the JSON omits it.
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class PaymentSubmittedResponse extends RequestReceipt{

    @SerializedName("requestSubmitted")
    private boolean requestSubmitted;

    public boolean isRequestSubmitted() {
        return requestSubmitted;
    }
}
