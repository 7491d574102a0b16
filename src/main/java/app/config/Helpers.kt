package app.config

import android.app.Activity
import android.app.Notification
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import app.bundle.model.LegacyNetworkRequest
import app.config.model.ConfigActionImpl
import app.config.network.Request
import app.config.security.AppLogger
import app.ui.dialog2.LibProgressDialog
import app.util2.RelevantSimInfo
import java.math.BigDecimal
import java.util.Calendar

/*
 * Plain-call forms of the CommonUtils helpers, for Kotlin callers that import them from app.config.
 */

fun <T> lazyDefault(initializer: () -> T): Lazy<T> = CommonUtils.lazyDefault(initializer)

fun <T> lazyByMode(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = CommonUtils.lazyByMode(mode, initializer)

fun injectLogger(owner: Any): Lazy<AppLogger> = CommonUtils.injectLogger(owner)

fun <V> addIfNotNull(list: MutableList<android.util.Pair<String, V>>, key: String, value: V?) =
    CommonUtils.addIfNotNull(list, key, value)

fun orEmpty(value: String?): String = CommonUtils.orEmpty(value)

fun orEmpty2(value: String?): String = CommonUtils.orEmpty2(value)

fun orDefaultIfBlank(value: String?, default: String = ""): String = CommonUtils.orDefaultIfBlank(value, default)

fun valueOrDefault(value: String?, fallback: String?, allowEmpty: Boolean, trim: Boolean): String =
    CommonUtils.valueOrDefault(value, fallback, allowEmpty, trim)

fun splitShortCode(shortCode: String?, billReference: String?): Pair<String, String> =
    CommonUtils.splitShortCode(shortCode, billReference)

fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int = CommonUtils.compareNullable(a, b)

fun isSameDay(a: Calendar?, b: Calendar?): Boolean = CommonUtils.isSameDay(a, b)

fun <T> singletonListOf(item: T): List<T> = CommonUtils.singletonListOf(item)

fun <T> notifyObserver(liveData: MutableLiveData<T>) = CommonUtils.notifyObserver(liveData)

fun putEnum(bundle: Bundle, key: String, value: Enum<*>?) = CommonUtils.putEnum(bundle, key, value)

fun fromHtmlCompat(html: String?): Spanned = CommonUtils.fromHtmlCompat(html)

fun resolveImageUrl(url: String?): String = CommonUtils.resolveImageUrl(url)

fun defaultCurrency(): String = AppConfig.getCurrency()

/** Formats any number with the currency, using the app's separators. */
fun formatAmount(amount: Number?, currency: String?): String =
    CommonUtils.formatDecimalAmount(amount?.let { BigDecimal(it.toString()) }, currency)

fun formatAmountDefault(amount: Double, currency: String? = AppConfig.getCurrency()): String =
    CommonUtils.formatAmountDefault(amount, currency)

fun formatAmountStringDefault(amount: String?, currency: String? = AppConfig.getCurrency()): String =
    CommonUtils.formatAmountStringDefault(amount, currency)

fun getConnectionStatus(context: Context, checkInternet: Boolean): Int = CommonUtils.getConnectionStatus(context, checkInternet)

fun hasNetworkWithBandwidth(context: Context, minKbps: Int): Boolean = CommonUtils.hasNetworkWithBandwidth(context, minKbps)

@Suppress("DEPRECATION")
fun getActiveNetworkInfo(context: Context): NetworkInfo? =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

/** "WIFI", "MOBILE (LTE)" and so on for the active network, "NONE" without one. */
@Suppress("DEPRECATION")
fun getNetworkTypeDescription(context: Context): String {
    val info = getActiveNetworkInfo(context) ?: return "NONE"
    return if (info.subtypeName.isNullOrEmpty()) info.typeName.orEmpty() else "${info.typeName} (${info.subtypeName})"
}

/** A readable label of a getConnectionStatus code. */
fun getSmsStatusLabel(connectionStatus: Int): String = when (connectionStatus) {
    0 -> "CONNECTED"
    1 -> "MOBILE_CONNECTION_REQUIRED"
    2 -> "INVALID_SIM"
    3 -> "NO_INTERNET"
    4 -> "NO_NETWORK"
    else -> "UNKNOWN_$connectionStatus"
}

fun getValidSubscriptions(operator: String, context: Context): MutableList<RelevantSimInfo> =
    CommonUtils.getSimInfoListForOperator(operator, context)

fun isVodacomSim(context: Context?): Boolean = context != null && CommonUtils.isHomeNetworkSim(context)

/** The MSISDN in its normal form; a number that cannot be read is logged and given back as it is. */
fun normalizeMsisdn(number: String?, method: String, tag: String): String? {
    if (number.isNullOrEmpty()) {
        AppLogger(tag).warning("$method no msisdn to normalize")
        return number
    }
    return app.msisdn3.MsisdnUtils.normalize(number)
}

fun getMappedSdkLanguageCode(code: String?, toApp: Boolean): String = CommonUtils.mapLocaleCode(code, toApp)

fun getAuthenticationTypeString(context: Context): String = CommonUtils.getAuthenticationTypeString(context)

fun getBiometricAuthTypeResId(context: Context): Int = CommonUtils.getBiometricAuthTypeResId(context)

fun isLoginRequired(context: Context): Boolean = CommonUtils.isLoginRequired(context)

fun isLoggedInAndReady(): Boolean = CommonUtils.isLoggedInAndReady()

fun isMsisdnNotMocked(context: Context): Boolean = CommonUtils.isMsisdnNotMocked(context)

fun clearLoginState() = CommonUtils.clearLoginState()

/** Tabs are shown only to a logged-in user; otherwise the plain list is used. */
fun useTabbedLayout(): Boolean = CommonUtils.isLoggedInAndReady()

fun openNotificationSettings(context: Context) = CommonUtils.openNotificationSettings(context)

fun areNotificationsEnabled(context: Context, channelId: String? = null): Boolean =
    CommonUtils.areNotificationsEnabled(context, channelId)

fun showNotification(notification: Notification, context: Context, id: Int) =
    CommonUtils.showNotification(notification, context, id)

fun showProgressDialog(
    title: String?, message: String?, drawable: android.graphics.drawable.Drawable?,
    animation: android.view.animation.Animation?, animationPath: String?, activity: Activity?
): LibProgressDialog? = CommonUtils.showProgressDialog(title, message, drawable, animation, animationPath, activity)

fun showReverseTransactionDialog(
    context: Context,
    positiveButtonListener: DialogInterface.OnClickListener,
    negativeButtonListener: DialogInterface.OnClickListener
) = CommonUtils.showReverseTransactionDialog(context, positiveButtonListener, negativeButtonListener)

fun buildInvokeSdkActionDefault(method: Request.RequestMethod? = null, nativeFlow: Boolean = false): ConfigActionImpl =
    CommonUtils.buildInvokeSdkActionDefault(method, nativeFlow)

fun performMethodAction(
    method: Request.RequestMethod, values: ContentValues? = null, extras: Map<String, String>? = null,
    showLoading: Boolean = false, requestCode: Int = 0
) = CommonUtils.performMethodAction(method, values, extras, showLoading, requestCode)

@JvmName("performMethodActionWithArguments")
fun performMethodAction(requestMethod: Request.RequestMethod, arguments: ContentValues) =
    CommonUtils.performMethodAction(requestMethod, arguments, null)

@JvmName("performMethodActionWithParams")
fun performMethodAction(method: Request.RequestMethod, params: Map<String, String?>) =
    CommonUtils.performMethodAction(method = method, params = params)

@JvmName("performMethodActionWithArgs")
fun performMethodAction(requestMethod: Request.RequestMethod, args: Map<String, Any?>) =
    CommonUtils.performMethodAction(requestMethod = requestMethod, args = args)

/** Sends a prepared request: its action with its transaction values. */
fun performRequest(request: LegacyNetworkRequest) = CommonUtils.performRequest(request.action, request.transactionValues)

fun performRequest(method: Request.RequestMethod, params: Map<String, Any?>) = CommonUtils.performRequest(method, params)

fun sendRequest(method: Request.RequestMethod, values: ContentValues? = null, showLoading: Boolean = false) =
    CommonUtils.sendRequest(method, values, showLoading)

fun resolveMiniAppUrl(miniApp: app.form.value.MiniApp, entryPage: String?): String = miniApp.resolveMiniAppUrl(entryPage)
