/*
 * Holds a receiver and short code for the GET_BUNDLE_OFFER call. Its body is not built from a map:
 * getBody returns toString, which nests both fields under the class name and then appends the base
 * class's own text.
 */
package app.api.request.base

import app.config.network.Request
import com.google.gson.annotations.SerializedName

class GetBundleOfferRequest(receiver: String, shortcode: String) : BaseRequest() {
    @SerializedName("receiver")
    private val receiver = receiver

    @SerializedName("shortCode")
    private val shortCode = shortcode

    override fun getRequestMethod(): Request.RequestMethod {
        return Request.RequestMethod.GET_BUNDLE_OFFER
    }

    override fun toString(): String {
        return "{\"GetBundleOfferRequest\":{" +
                "\"receiver\":\"$receiver\", " +
                "\"shortCode\":\"$shortCode\"}, " +
                " " + super.toString() + '}'
    }

    override fun getBody(): String {
        return toString()
    }

}
