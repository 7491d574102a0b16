package app.calllog

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import app.config.CommonUtils
import app.config.PerfManager
import app.manager.AppManager

/**
 * Fills the fields every call log carries: session, MSISDN, app version, device id and model, and
 * the request time.
 */
fun GenericCallLog.setGenericCallLogDefaults(context: Context) {
  val settings = PerfManager.getInstance()?.sessionConfig
  setProperty("sid", AppManager.getInstance()?.userSession?.getSessionId())
  setProperty("mdn", settings?.getIdentifier())
  setProperty("apv", try {
    context.packageManager.getPackageInfo(context.packageName, 0).versionName
  } catch (e: Exception) {
    null
  })
  setProperty("did", settings?.getLabel(context))
  setProperty("dm", CommonUtils.getDeviceModel())
  setProperty("rqt", System.currentTimeMillis().toString())
}

/**
 * The carrier names of the active SIM subscriptions; empty without the permission to read them.
 */
fun getSimCarrierNames(context: Context): List<String> {
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return emptyList()
  return try {
    val manager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
    manager?.activeSubscriptionInfoList?.map { it.carrierName.toString() } ?: emptyList()
  } catch (e: SecurityException) {
    emptyList()
  }
}
