/*
 * Returns the payment rows for an app and bundle type straight from the DAO, without copying them.
 */
package app.storage.room

import app.bundle.action.BundleItem

import java.util.ArrayList

internal class GetBundleNetworkNamesTask(
    private val appId: String,
    private val helper: RoomDatabaseHelper,
    private val isActive: Boolean,
    private val bundleType: String,
    private val bundleNetworkParameters: ArrayList<Any>
) : StorageTask<List<BundleItem>?> {
    override suspend fun run(): List<BundleItem>? {
        // Whatever list, or null, the DAO gives back is handed to the caller as it is.
        return helper.database.paymentDao().getPaymentsByStatus(appId, bundleType)
    }
}
