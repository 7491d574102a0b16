package app.event.result

import api.model.response.MiniAppServiceManagerResponse
import app.miniapp.response.MiniAppResponse

/**
 * Result of the mini-app service manager query: the customer's mini apps, or the error code.
 */
class ItemsEvent private constructor(val daldeNix: List<MiniAppResponse>, val error: String?) {

    constructor(error: String?) : this(emptyList(), error)

    constructor(response: MiniAppServiceManagerResponse) : this(
        (response.payload as? MiniAppServiceManagerResponse.MiniAppPayload)?.results.orEmpty(), null)

    override fun toString(): String = "ItemsEvent(daldeNix=$daldeNix, error=$error)"
}
