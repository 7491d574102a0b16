/*
 * Returns the token row for msisdn, or the first row when msisdn is null or empty.
 */
package app.storage.room

import app.data.recent.ActivationCustomerInfo

suspend fun RoomDatabaseHelper.getCustomerInfo(msisdn: String? = null): ActivationCustomerInfo {
    val customerInfo = if (!msisdn.isNullOrEmpty()){
        database.tokenDao().getToken(msisdn)
    } else {
        database.tokenDao().getFirstToken()
    }
    // With no matching row, a new ActivationCustomerInfo is returned instead of null.
    return customerInfo?: ActivationCustomerInfo("")
}
