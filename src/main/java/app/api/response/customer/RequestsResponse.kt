/*
 * Gson fills the JSON "payload" of a money-requests response into RequestsResponsePayload, whose
 * list holds the customer's RequestMoney entries; getPayloadClass names that type.
 */
package app.api.response.customer

import com.google.gson.annotations.SerializedName
import app.bundle.action.RequestMoney
import api.model.response.BaseResponse

/**
 * Holds the response for the api endpoint that retrieves money requests for a customer.
 */
class RequestsResponse : BaseResponse() {

    @SerializedName("payload")
    private var payload: RequestsResponsePayload? = null

    override fun getPayload(): Payload? {
        return payload
    }

    override fun getPayloadClass() = RequestsResponsePayload::class.java

    /**
     * Unlike the nullable getter, this takes a non-null Payload, and a payload of another class
     * makes the cast throw.
     */
    override fun setPayload(payload: Payload) {
        this.payload = payload as RequestsResponsePayload
    }

    fun getRequestsPayload(): RequestsResponsePayload? {
        return payload
    }


    class RequestsResponsePayload : Payload() {
        @SerializedName("requests")
        var requests: List<RequestMoney>? = null
    }
}
