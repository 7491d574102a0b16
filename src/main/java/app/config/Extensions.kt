package app.config

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.config.model.ConfigActionImpl
import app.config.network.Request
import app.config.security.AppLogger
import app.manager.AppManager
import app.miniapp.bridge.BridgeResponseKey
import app.miniapp.bridge.CredentialField
import app.payment.config.AmountLimits
import app.form.value.MiniApp
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Date

/*
 * Receiver forms of the CommonUtils helpers, for Kotlin callers that import them from app.config.
 */

fun Any.injectLogger(): Lazy<AppLogger> = CommonUtils.injectLogger(this)

fun Any?.toStringOrEmpty(): String = CommonUtils.toStringOrEmpty(this)

fun String?.orEmpty2(): String = this ?: ""

fun String?.orEmptyValue(): String = this ?: ""

fun String?.orDefaultIfBlank(default: String = ""): String = CommonUtils.orDefaultIfBlank(this, default)

fun String?.orDefaultIfBlankDefault(): String = CommonUtils.orDefaultIfBlank(this, "")

fun String.splitShortCode(billReference: String?): Pair<String, String> = CommonUtils.splitShortCode(this, billReference)

fun String.normalizePackageName(): String = CommonUtils.normalizePackageName(this)

fun String.toBigDecimalOrNull(): BigDecimal? = CommonUtils.toBigDecimalOrNull(this)

fun String?.fromHtmlCompat(): Spanned = CommonUtils.fromHtmlCompat(this)

fun String.resolveImageUrl(): String = CommonUtils.resolveImageUrl(this)

/** Formats an amount given as text with the currency. */
fun String?.toCurrencyString(currency: String?): String = CommonUtils.formatAmountStringDefault(this, currency)

fun String?.formatAmountStringDefault(currency: String? = AppConfig.getCurrency()): String =
    CommonUtils.formatAmountStringDefault(this, currency)

fun String?.formatAmountStringWithCurrency(currency: String?): String = CommonUtils.formatAmountStringDefault(this, currency)

fun BigDecimal?.formatDecimalAmount(currency: String?): String = CommonUtils.formatDecimalAmount(this, currency)

fun Date?.formatDate(pattern: String, locale: String? = null): String = CommonUtils.formatDate(this, pattern, locale)

infix fun <T : Comparable<T>> T?.compareNullable(other: T?): Int = CommonUtils.compareNullable(this, other)

fun <T> T.singletonListOf(): List<T> = CommonUtils.singletonListOf(this)

fun <T> Array<T>.toListOf(): List<T> = this.toList()

fun Collection<*>?.joinWithCommas(): String = CommonUtils.joinWithCommas(this)

fun Array<*>?.arrayToStringFiltered(): String = CommonUtils.arrayToStringFiltered(this)

fun <T> MutableLiveData<T>.notifyObserver() = CommonUtils.notifyObserver(this)

fun Bundle.putEnum(key: String, value: Enum<*>?) = CommonUtils.putEnum(this, key, value)

fun ViewGroup.inflateView(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    CommonUtils.inflateView(this, layoutId, attachToRoot)

fun View.setVisibilityDefault(visible: Boolean, keepSpace: Boolean = false) =
    CommonUtils.setVisibilityDefault(this, visible, keepSpace)

fun View.setVisibilityOrInvisible(visible: Boolean, keepSpace: Boolean = true) =
    CommonUtils.setVisibilityOrInvisible(this, visible, keepSpace)

fun View.visibilityDefault(visible: Boolean, keepSpace: Boolean = false) =
    CommonUtils.setVisibilityDefault(this, visible, keepSpace)

fun View.visibilityOrInvisible(visible: Boolean, keepSpace: Boolean = true) =
    CommonUtils.setVisibilityOrInvisible(this, visible, keepSpace)

fun MenuItem.setMenuItemEnabled(enabled: Boolean) {
    isEnabled = enabled
    icon?.alpha = if (enabled) 255 else 128
}

fun AppCompatActivity.setFragment(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = false) =
    CommonUtils.setFragment(this, containerId, fragment, addToBackStack)

fun AppCompatActivity.setFragmentDefault(@IdRes containerId: Int, fragment: Fragment) =
    CommonUtils.setFragmentDefault(this, containerId, fragment)

fun AppCompatActivity.popFragmentBackstack(): Boolean = CommonUtils.popFragmentBackstack(this)

fun Fragment.setChildFragment(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = true) =
    CommonUtils.setChildFragment(this, containerId, fragment, addToBackStack)

fun Fragment.childFragmentSetter(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = true) =
    CommonUtils.setChildFragment(this, containerId, fragment, addToBackStack)

fun Fragment.setupSearchView(item: MenuItem?, listener: SearchView.OnQueryTextListener) =
    CommonUtils.setupSearchView(this, item, listener)

fun Activity.openPlayStore() = CommonUtils.openPlayStore(this)

fun Context.areNotificationsEnabled(channelId: String? = null): Boolean = CommonUtils.areNotificationsEnabled(this, channelId)

fun Context.isVodacomSim(): Boolean = CommonUtils.isHomeNetworkSim(this)

fun Context.createShortcutIntent(target: ActionTarget, type: ActionType? = null, id: String? = null, label: String? = null) =
    CommonUtils.createShortcutIntent(this, target, type, id, label)

fun Context.showReverseTransactionDialog(
    positiveButtonListener: DialogInterface.OnClickListener,
    negativeButtonListener: DialogInterface.OnClickListener
) = CommonUtils.showReverseTransactionDialog(this, positiveButtonListener, negativeButtonListener)

/** The id of the drawable with this name in the app's resources, 0 when there is none. */
fun Context.getDrawableResourceId(name: String): Int = resources.getIdentifier(name, "drawable", packageName)

fun Request.RequestMethod.buildInvokeSdkActionDefault(nativeFlow: Boolean = false): ConfigActionImpl =
    CommonUtils.buildInvokeSdkActionDefault(this, nativeFlow)

fun AmountLimits.listItemsOrDefault(): List<BigDecimal> = CommonUtils.listItemsOrDefault(this)

fun AmountLimits.listDefaultItems(): List<BigDecimal> = CommonUtils.listDefaultItems(this)

/** The text as a JSON object; text that is not a JSON object gives an empty one. */
fun String?.parseJsonOrEmpty(): JSONObject = try {
    if (this.isNullOrEmpty()) JSONObject() else JSONObject(this)
} catch (e: JSONException) {
    JSONObject()
}

/** A call of this JavaScript callback with the JSON result, to be run in the mini app's page. */
fun String.buildCallbackScript(result: JSONObject): String = "javascript:$this($result);"

/** A JSON object with one entry per bridge key. */
fun jsonOfPairs(vararg pairs: Pair<BridgeResponseKey, Any?>): JSONObject {
    val json = JSONObject()
    for ((key, value) in pairs) {
        json.put(key.paramName, value ?: JSONObject.NULL)
    }
    return json
}

/**
 * Puts the user's values into this payload under each credential key named in [params]: the
 * msisdn, and the PIN entered last (or the last known good one when [useCachedPin]).
 */
fun JSONObject.replacePlaceholders(params: List<String>, useCachedPin: Boolean): JSONObject {
    val storage = AppManager.getInstance().userSession
    if (CredentialField.MSISDN.value in params) put(CredentialField.MSISDN.value, storage.getIdentifier())
    if (CredentialField.PIN.value in params) {
        put(CredentialField.PIN.value, storage.readDecryptedValue(if (useCachedPin) "\$LAST_KNOWN_GOOD_PIN_CODE" else "\$PIN_CODE"))
    }
    return this
}

/** The page to open: an absolute [entryPage] as it is, else the page (or the landing page) under the app's root path. */
fun MiniApp.resolveMiniAppUrl(entryPage: String?): String {
    val page = if (entryPage.isNullOrEmpty()) miniAppLandingPage else entryPage
    if (page.startsWith("http://") || page.startsWith("https://")) return page
    return miniAppRootPath.trimEnd('/') + "/" + page.trimStart('/')
}

/** The amount as plain digits without grouping, as request values carry it. */
fun BigDecimal.formatAmount(): String {
    val formatter = java.text.DecimalFormat()
    formatter.decimalFormatSymbols = java.text.DecimalFormatSymbols(java.util.Locale.ROOT)
    formatter.maximumFractionDigits = Int.MAX_VALUE
    formatter.isGroupingUsed = false
    return formatter.format(this)
}
