/*
 * Queries the payment rows narrowed by app, bundle type, network and frequency, with a fixed fifth
 * argument, and returns the DAO's list directly.
 */
package app.storage.room

import app.bundle.action.BundleItem

import java.util.ArrayList

internal class GetBundlePlansTask(
    private val appId: String,
    private val helper: RoomDatabaseHelper,
    private val isActive: Boolean,
    private val bundleType: String,
    private val bundleNetwork: String,
    private val bundleFrequency: String,
    private val bundleData: ArrayList<Any>
) : StorageTask<List<BundleItem>?> {
    override suspend fun run(): List<BundleItem>? {
        // The last argument is the literal "MPESA" and not a constructor value, so every call
        // passes that same value.
        return helper.database.paymentDao().getPaymentsByRange(
            appId,
            bundleType,
            bundleNetwork,
            bundleFrequency,
            "MPESA"
        )
    }
}
