package app.config2

import android.content.Context
import app.banking.model.AccountInfo

/**
 * Base of the storage manager: holds the accounts kept by addItems.
 */
abstract class AppSettings(val appContext: Context) {
    var cachedItems: List<AccountInfo>? = null

    var items: List<AccountInfo> = emptyList()
}
