package app.storage.room

import java.util.ArrayList

internal class GetBundleNamesTask(
    private val appId: String,
    private val helper: RoomDatabaseHelper,
    private val isActive: Boolean,
    private val bundleStatusParameters: List<Any>
) : StorageTask<ArrayList<Payment>?> {
    /**
     * Looks up payments by appId alone; the result may be null.
     */
    override suspend fun run(): ArrayList<Payment>? {
        return helper.database.paymentDao.getPaymentsByAccount(appId)
    }
}
