/*
 * Opts one msisdn out of bundle offers via BUNDLE_OFFER_OPT_OUT. Its body is the toString text,
 * holding the msisdn and then the base class's text, rather than a map turned into JSON.
 */
package app.api.request.operations

import app.api.request.base.BaseRequest
import app.config.network.Request
import com.google.gson.annotations.SerializedName

class BundleOfferOptOutRequest(msisdn: String) : BaseRequest() {
    @SerializedName("msisdn")
    private val msisdn = msisdn

    override fun getRequestMethod(): Request.RequestMethod {
        return Request.RequestMethod.BUNDLE_OFFER_OPT_OUT
    }

    override fun toString(): String {
        return "{\"BundleOfferOptOutRequest\":{" +
                "\"msisdn\":\"$msisdn\"}, " +
                " " + super.toString() + '}'
    }

    override fun getBody(): String {
        return toString()
    }

}
