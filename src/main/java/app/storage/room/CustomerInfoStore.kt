/*
 * Stores activation customer info as a suspend extension, handing it to the token DAO's insert.
 */
package app.storage.room

import app.config.network.ResponseUtils
import app.data.recent.ActivationCustomerInfo

suspend fun RoomDatabaseHelper.customerInfoStore(info: ActivationCustomerInfo, carrier: ResponseUtils.AccountStatus, accessToken: String, accountId: String, phoneNumber: String?) {
    database.tokenDao().insertTokens(info)
}
