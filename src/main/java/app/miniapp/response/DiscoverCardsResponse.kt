/*
 * Gson model of the discover cards block: a version number, plus the cards, which default to an
 * empty list when absent.
 */
package app.miniapp.response

import app.bundle.action.DiscoverCard
import com.google.gson.annotations.SerializedName

class DiscoverCardsResponse {
    @SerializedName("version")
    val version: Int? = null

    @SerializedName("data")
    val data: List<DiscoverCard> = emptyList()
}
