/*
 * Wraps the response to updating a money request's status, whose JSON "payload" carries a
 * requestUpdated flag. The class is open so subclasses reuse this payload handling, and
 * getUpdateRequestMoneyStatusPayload returns the payload typed.
 */
package app.api.response.customer

import com.google.gson.annotations.SerializedName
import api.model.response.BaseResponse

/**
 * Holds information about money request statuses for a customer.
 */
open class UpdateRequestMoneyStatusResponse : BaseResponse() {

    @SerializedName("payload")
    private var payload: UpdateRequestMoneyStatusResponsePayload? = null

    override fun getPayload(): Payload? {
        return payload
    }

    override fun getPayloadClass() = UpdateRequestMoneyStatusResponsePayload::class.java

    override fun setPayload(payload: Payload?) {
        // A null or a payload of another class makes this cast throw.
        this.payload = payload as UpdateRequestMoneyStatusResponsePayload
    }


    fun getUpdateRequestMoneyStatusPayload(): UpdateRequestMoneyStatusResponsePayload? {
        return payload
    }


    class UpdateRequestMoneyStatusResponsePayload : Payload() {
        @SerializedName("requestUpdated")
        var requestUpdated: Boolean? = null
    }
}
