/*
 * Returns the payment DAO's getPaymentsByDate result for msisdn and caller with a fixed third
 * argument, queried through dbHelper rather than the receiver.
 */
package app.storage.room

suspend fun RoomDatabaseHelper.getExternalBundlePlans(
    msisdn: String,
    dbHelper: RoomDatabaseHelper,
    call: Boolean,
    caller: String? = null,
    plans: List<*>? = null) = dbHelper.database.paymentDao().getPaymentsByDate(msisdn,caller,"MPESA")
