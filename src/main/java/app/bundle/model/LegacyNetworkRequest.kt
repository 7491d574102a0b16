package app.bundle.model

import android.content.ContentValues
import app.config.buildInvokeSdkActionDefault
import app.config.model.ConfigActionImpl

/**
 * Pairs the legacy action to perform with the content values of its transaction.
 */
data class LegacyNetworkRequest(val action: ConfigActionImpl = buildInvokeSdkActionDefault(),
  val transactionValues: ContentValues)
