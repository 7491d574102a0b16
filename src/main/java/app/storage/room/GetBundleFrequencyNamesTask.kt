/*
 * Loads the payment rows for an app, bundle type and network and returns them in a new ArrayList.
 */
package app.storage.room

import app.bundle.action.BundleItem

import java.util.ArrayList

internal class GetBundleFrequencyNamesTask(
    private val appId: String,
    private val helper: RoomDatabaseHelper,
    private val isActive: Boolean,
    private val bundleType: String,
    private val bundleNetwork: String,
    private val frequencyParameters: ArrayList<Any>
) : StorageTask<ArrayList<BundleItem>?> {
    /**
     * Narrows the nullable result type of StorageTask to a non-null list.
     */
    override suspend fun run(): ArrayList<BundleItem> {
        // The DAO result is copied into a fresh ArrayList so that the declared return type holds.
        return ArrayList(helper.database.paymentDao().getPayments(appId, bundleType, bundleNetwork))
    }
}
