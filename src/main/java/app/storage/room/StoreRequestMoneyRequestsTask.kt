/*
 * Replaces stored banners with the given requests: run logs its start, clears the banners, then
 * inserts every request in one vararg call.
 */
package app.storage.room

import app.bundle.action.RequestMoney

class StoreRequestMoneyRequestsTask(
    private val helper: RoomDatabaseHelper,
    private val requests: List<RequestMoney>
) {
    suspend fun run() {
        helper.logStart("storeRequestMoneyRequests")
        helper.database.bannerDao().clearBanners()
        helper.database.bannerDao().insertBanners(*requests.toTypedArray())
    }
}
