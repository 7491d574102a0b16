package app.calllog

import android.content.Context
import app.config.NetworkAppManager
import app.config.getConnectionStatus
import app.util2.AppUtils
import org.json.JSONObject

/**
 * Each log gets its own random uuid, its key in storage. The explicit properties come last, so they
 * win over anything the defaults or populate set for the same fields. Status is always SUCCESS.
 */
fun buildLog(genericOperation: GenericOperation, properties: Map<String, String>, context: Context): GenericCallLog {
  // The map becomes a JSON object string, e.g. {"languageCode":"en"}.
  val requestJson = JSONObject(properties).toString()
  val smsStatus = getConnectionStatus(context, false)
  return GenericCallLog(AppUtils.randomUuid()).apply {
    setGenericCallLogDefaults(context)
    populate(smsStatus, context)
    setProperty("sop", genericOperation.name)
    setProperty("rqp", requestJson)
    setProperty("rps", GenericCallLog.CallStatus.SUCCESS.code.toString())
  }
}

/**
 * Unlike buildLog, this never calls populate, so the connection fields stay null. The log gets its
 * own random uuid, which its later updates (the call's result) keep, so they replace its row.
 */
fun buildStatusLog(auxiliaryInfo: String?,
                   operation: String?,
                   requestId: String?,
                   requestProperties: String?,
                   genericCallStatus: GenericCallLog.CallStatus,
                   context: Context): GenericCallLog {
  val genericCallLog = GenericCallLog(AppUtils.randomUuid(), auxiliaryInfo = auxiliaryInfo)
  genericCallLog.setGenericCallLogDefaults(context)
  genericCallLog.setProperty("sop", operation)
  genericCallLog.setProperty("rqp", requestProperties)
  genericCallLog.setProperty("rps", genericCallStatus.code.toString())
  genericCallLog.setProperty("reqid", requestId)
  return genericCallLog
}

/**
 * Throws when NetworkAppManager has no instance. The true flag selects asynchronous sending.
 */
fun sendLogAsync(log: GenericCallLog, preview: Boolean) {
  val networkAppManager = NetworkAppManager.getInstance()
  val appStateListener = networkAppManager!!.appStateListener
  appStateListener.reportTransaction(log, true, preview)
}

fun sendLogSync(log: GenericCallLog, preview: Boolean) {
  val networkAppManager = NetworkAppManager.getInstance()
  val appStateListener = networkAppManager!!.appStateListener
  appStateListener.reportTransaction(log, false, preview)
}

fun logLanguageSelection(language: String, context: Context) {
  val map: MutableMap<String, String> = HashMap()
  map[CallLogKey.LANGUAGE_CODE.key] = language
  sendLogSync(buildLog(GenericOperation.SELECTED_LANGUAGE, map, context), false)
}
