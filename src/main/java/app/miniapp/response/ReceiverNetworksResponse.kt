/*
 * Gson model of the receiver networks block: a version number and a nested object holding two
 * lists of network names.
 */
package app.miniapp.response

import com.google.gson.annotations.SerializedName

class ReceiverNetworksResponse {
    @SerializedName("version")
    val version: Int? = null
    @SerializedName("data")
    val data: ReceiverNetworkLists? = null
    class ReceiverNetworkLists {
        @SerializedName("payPersonList")
        val payPersonList: List<String> = emptyList()
        /**
         * The initializer runs before Gson fills any field, so this copies the still-empty
         * payPersonList. An absent key gives an empty list, not the person list.
         */
        @SerializedName("payAirtimeList")
        val payAirtimeList: List<String> = payPersonList
    }
}
