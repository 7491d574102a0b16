/*
 * Fetches the payment rows that match an app id and wraps them in a new ArrayList for the caller.
 */
package app.storage.room

import app.bundle.action.BundleItem

import java.util.ArrayList

internal class GetBundleNamesTask(
    private val appId: String,
    private val helper: RoomDatabaseHelper,
    private val isActive: Boolean,
    private val bundleStatusParameters: List<Any>
) : StorageTask<ArrayList<BundleItem>?> {
    /**
     * Declared nullable, yet the value built here is always a fresh list.
     */
    override suspend fun run(): ArrayList<BundleItem>? {
        return ArrayList(helper.database.paymentDao().getPaymentsByAccount(appId))
    }
}
