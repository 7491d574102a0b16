package app.miniapp.response;

import b.f.d.b0.b_2;

public class PaymentSubmittedResponse extends RequestReceipt{

    /**
     * A primitive boolean, so a missing field reads as false.
     */
    @b_2("requestSubmitted")
    private boolean requestSubmitted;

    public boolean isRequestSubmitted() {
        return requestSubmitted;
    }
}
