/*
 * Wraps a server response whose JSON "payload" object holds a list of bundle items, mapped by Gson
 * through the SerializedName keys. getPayloadClass names the concrete payload type, setPayload
 * stores a payload through a cast, and getPayload and getBundleOfferPayload both return that same
 * stored field.
 */
package api.model.response

import com.google.gson.annotations.SerializedName
import app.bundle.action.BundleItem

class GetBundleOfferResponse : BaseResponse() {
    @SerializedName("payload")
    private var payload: GetBundleOfferResponsePayload? = null
    override fun getPayloadClass() = GetBundleOfferResponsePayload::class.java

    override fun setPayload(payload: Payload?) {
        this.payload = payload as GetBundleOfferResponsePayload
    }

    override fun getPayload(): Payload? {
        return payload
    }

    fun getBundleOfferPayload(): GetBundleOfferResponsePayload? {
        return payload
    }

    class GetBundleOfferResponsePayload : Payload() {
        @SerializedName("bundles")
        var bundles: List<BundleItem>? = null

        override fun toString(): String {
            val sb = StringBuilder("GetBundleOfferResponsePayload")
            sb.append(" bundles=").append(bundles)

            return sb.toString()
        }
    }
}
