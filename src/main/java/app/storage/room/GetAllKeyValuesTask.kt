/*
 * Reads the wallet rows and copies the key of each row that has a value into the caller's map,
 * decrypting the stored value with its key and the given context.
 */
package app.storage.room

import android.content.Context
import java.util.HashMap

internal class GetAllKeyValuesTask(
    private val helper: RoomDatabaseHelper,
    private val outputVariable: HashMap<String, String?>,
    private val context: Context
) : StorageTask<Unit> {
    override suspend fun run() {
        val wallets = helper.database.walletDao().getAllWallets()
        // An empty result is only logged, and the output map is left untouched.
        if (wallets.isEmpty()) {
            helper.log.info("getAllKeyValues no values found.")
            return
        }

        wallets.forEach {
            // Rows that fail hasValue are skipped, so their keys are not added to the map.
            if (it.hasValue()) {
                outputVariable[it.key] = helper.decryptValue(context, it.key, it.value!!)
            }
        }
    }
}
