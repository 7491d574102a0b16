/*
 * Appends all banner DAO rows to sins; true only when a row was added.
 */
package app.storage.room

import app.bundle.action.RequestMoney

suspend fun RoomDatabaseHelper.requestMoneyFetch(sins: ArrayList<RequestMoney>): Boolean {
    return sins.addAll(database.bannerDao().getAllBanners())
}
