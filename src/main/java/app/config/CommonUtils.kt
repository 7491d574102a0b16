package app.config

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.config.model.ConfigActionImpl
import app.config.network.Request
import app.config.security.AppLogger
import app.config3.ConfigActionCallback
import app.permission.AppPermission
import app.task.ConfigActionTask
import app.ui.dialog2.LibProgressDialog
import app.util2.AppUtils
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.config4.AppConstants
import app.dashboard2.DashboardViewModelInterface
import app.manager.AppManager
import app.menu.item.MenuItems
import app.mpesa.ui.StringResources
import app.movemoney.types.MoveMoneyType
import app.msisdn.MockMsisdnProvider
import app.payment.config.AmountLimits
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import app.util2.RelevantSimInfo
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import app.config.queue.ActionRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigDecimal
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.text.toBigDecimalOrNull
import javax.crypto.Cipher
import android.util.Base64
import android.util.Pair as AndroidPair

/**
 * Shared helpers used across the app. Java callers reach every member statically; Kotlin
 * callers either go through CommonUtils or the top-level functions of this package.
 */
@SuppressLint("StaticFieldLeak")
object CommonUtils {

    /** Action value used when a request is built without a method: the transaction request. */
    private const val DEFAULT_METHOD = "REQUEST_TRANSACTION"

    // ---- Strings, equality and null handling ----

    @JvmStatic
    fun toStringOrEmpty(value: Any?): String = value?.toString() ?: ""

    @JvmStatic
    @JvmName("toStringOrEmptyExt")
    fun Any?.toStringOrEmpty(): String = this?.toString() ?: ""

    @JvmStatic
    fun safeEquals(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic
    fun equalsNullable(a: Any?, b: Any?): Boolean = a == b

    /** BigDecimals are equal when they hold the same value, whatever their scale. */
    @JvmStatic
    fun decimalEquals(a: BigDecimal?, b: BigDecimal?): Boolean =
        if (a == null || b == null) a == b else a.compareTo(b) == 0

    /** A hash key that agrees with decimalEquals: zero maps to ZERO, as some Android versions keep a zero's scale in stripTrailingZeros. */
    @JvmStatic
    fun decimalHashKey(value: BigDecimal?): BigDecimal? =
        if (value == null) null else if (value.signum() == 0) BigDecimal.ZERO else value.stripTrailingZeros()

    @JvmStatic
    fun orEmpty(value: String?): String = value ?: ""

    @JvmStatic
    @JvmName("orEmptyExt")
    fun String?.orEmpty(): String = this ?: ""

    @JvmStatic
    fun orEmpty2(value: String?): String = value ?: ""

    /** The value when it is neither null nor blank, else the default. */
    @JvmStatic
    fun orDefaultIfBlank(value: String?, default: String = ""): String =
        if (value.isNullOrBlank()) default else value

    @JvmStatic
    @JvmName("orDefaultIfBlankExt")
    fun String?.orDefaultIfBlank(default: String = ""): String =
        if (this.isNullOrBlank()) default else this

    /**
     * The value, else the fallback, else "". With [allowEmpty] an empty value is kept; with [trim]
     * both are trimmed first.
     */
    @JvmStatic
    fun valueOrDefault(value: String?, fallback: String?, allowEmpty: Boolean, trim: Boolean): String {
        val v = if (trim) value?.trim() else value
        val f = if (trim) fallback?.trim() else fallback
        return (if (v == null || (!allowEmpty && v.isEmpty())) f else v) ?: ""
    }

    @JvmStatic
    fun isNotNullOrEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int = compareValues(a, b)

    @JvmStatic
    fun matchesRegex(value: String?, regex: String?): Boolean =
        value != null && regex != null && Regex(regex).matches(value)

    /** Trims the text and folds runs of white space into one blank. */
    @JvmStatic
    fun normalizeText(text: String?): String = text?.trim()?.replace(Regex("\\s+"), " ") ?: ""

    @JvmStatic
    fun normalizePackageName(packageName: String): String = packageName.trim()

    @JvmStatic
    fun formatMessage(message: String?): String = normalizeText(message)

    @JvmStatic
    fun generateRequestId(): String = UUID.randomUUID().toString()

    /** Splits "shortCode#reference" into its two parts; a separate reference wins over an embedded one. */
    @JvmStatic
    fun splitShortCode(shortCode: String?, billReference: String?): Pair<String, String> {
        val code = shortCode.orEmpty()
        val index = code.indexOf('#')
        return if (index >= 0) {
            Pair(code.substring(0, index), if (billReference.isNullOrEmpty()) code.substring(index + 1) else billReference)
        } else {
            Pair(code, billReference.orEmpty())
        }
    }

    @JvmStatic
    @JvmName("splitShortCodeExt")
    fun String.splitShortCode(billReference: String?): Pair<String, String> = splitShortCode(this, billReference)

    // ---- Collections and descriptions ----

    @JvmStatic
    fun <T> singletonListOf(item: T): List<T> = java.util.Collections.singletonList(item)

    @JvmStatic
    fun <T> singletonSetOf(item: T): Set<T> = java.util.Collections.singleton(item)

    @JvmStatic
    fun <T> listOf(item: T): MutableList<T> = mutableListOf(item)

    @JvmStatic
    fun toList(chars: CharArray?): MutableList<Char> = chars?.toMutableList() ?: mutableListOf()

    @JvmStatic
    fun <V> addIfNotNull(list: MutableList<AndroidPair<String, V>>, key: String, value: V?) {
        if (value != null) {
            list.add(AndroidPair(key, value))
        }
    }

    @JvmStatic
    fun joinWithCommas(items: Collection<*>?): String = items?.joinToString(",") ?: ""

    @JvmStatic
    fun joinWithSeparator(items: Collection<*>?, separator: String): String = items?.joinToString(separator) ?: ""

    @JvmStatic
    fun arrayToStringFiltered(items: Array<*>?): String =
        items?.filterNotNull()?.joinToString(", ", "[", "]") ?: "null"

    @JvmStatic
    fun intArrayToString(items: IntArray?): String = items?.joinToString(", ", "[", "]") ?: "null"

    @JvmStatic
    fun describeList(items: List<*>?): String = items?.joinToString(", ", "[", "]") ?: "null"

    @JvmStatic
    fun describeMap(map: Map<*, *>?): String =
        map?.entries?.joinToString(", ", "{", "}") { "${it.key}=${it.value}" } ?: "null"

    @JvmStatic
    fun pairToString(pair: AndroidPair<*, *>?): String =
        if (pair == null) "null" else "Pair{${pair.first} ${pair.second}}"

    /** Describes a map for logs with the values of PIN fields masked. */
    @JvmStatic
    fun mapToStringMaskingPin(map: Map<String, *>?): String =
        map?.entries?.joinToString(", ", "{", "}") { "${it.key}=${maskIfPin(it.key, it.value)}" } ?: "null"

    @JvmStatic
    fun contentValuesToString(values: ContentValues?): String =
        values?.valueSet()?.joinToString(", ", "{", "}") { "${it.key}=${maskIfPin(it.key, it.value)}" } ?: "null"

    private fun maskIfPin(key: String?, value: Any?): String =
        if (key != null && key.contains("pin", ignoreCase = true) && value != null) "****" else value.toString()

    @JvmStatic
    /** The value as a map with text keys; anything that is not a map gives an empty one. */
    fun asMap(value: Any?): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        if (value is Map<*, *>) {
            for ((k, v) in value) {
                if (k != null) map[k.toString()] = v
            }
        }
        return map
    }

    /**
     * A pickable business as picked data: its label and code, a biller's bill reference, and its
     * amount, which a ConfigEntity keeps under name (see AmountComparator).
     */
    @JvmStatic
    fun pickableToItem(entity: com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity): app.bill.selection.PickedBusinessData =
        app.bill.selection.PickedBusinessData(
            entity.label.orEmpty(),
            entity.code.orEmpty(),
            (entity as? app.miniapp.model2.Biller)?.billReference.orEmpty(),
            (entity as? app.bundle.action.ConfigEntity)?.name.orEmpty()
        )

    // ---- JSON ----

    @JvmStatic
    fun toJson(value: Any?): String = Gson().toJson(value)

    @JvmStatic
    fun listToJson(list: List<*>?): String = Gson().toJson(list)

    /** Parses JSON into the given class; logs and returns null when it cannot be parsed. */
    @JvmStatic
    fun <T> fromJsonWithType(json: String?, type: Class<T>, tag: String, method: String): T? = try {
        if (json.isNullOrEmpty()) null else Gson().fromJson(json, type)
    } catch (e: Exception) {
        AppLogger(tag).error("$method error parsing json, e=$e")
        null
    }

    /** Parses JSON into the given (generic) type; logs and returns null when it cannot be parsed. */
    @JvmStatic
    fun fromJsonWithType(json: String?, type: java.lang.reflect.Type, tag: String, method: String): Any? = try {
        if (json.isNullOrEmpty()) null else Gson().fromJson<Any>(json, type)
    } catch (e: Exception) {
        AppLogger(tag).error("$method error parsing json, e=$e")
        null
    }

    @JvmStatic
    fun <T> fromJsonTyped(json: String?, typeToken: TypeToken<T>, tag: String, method: String): T? = try {
        if (json.isNullOrEmpty()) null else Gson().fromJson<T>(json, typeToken.type)
    } catch (e: Exception) {
        AppLogger(tag).error("$method error parsing json, e=$e")
        null
    }

    @JvmStatic
    fun readStreamToString(inputStream: InputStream?, close: Boolean): String? {
        if (inputStream == null) return null
        return try {
            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).readText()
        } finally {
            if (close) AppUtils.closeQuietly("CommonUtils", "readStreamToString", inputStream)
        }
    }

    /** Appends the parameters to the url as an encoded query string. */
    @JvmStatic
    fun buildQueryUrl(url: String, params: ContentValues?): String {
        if (params == null || params.size() == 0) return url
        val query = params.valueSet().joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")
        }
        return url + (if (url.contains('?')) "&" else "?") + query
    }

    // ---- Numbers and amounts ----

    @JvmStatic
    fun parseIntOrNull(value: String?, tag: String, method: String): Int? = try {
        value?.trim()?.toInt()
    } catch (e: NumberFormatException) {
        AppLogger(tag).warning("$method cannot parse int value=$value")
        null
    }

    @JvmStatic
    fun parseLongOrNull(value: String?, tag: String, method: String): Long? = try {
        value?.trim()?.toLong()
    } catch (e: NumberFormatException) {
        AppLogger(tag).warning("$method cannot parse long value=$value")
        null
    }

    @JvmStatic
    fun parseBooleanOrNull(value: String?): Boolean? = when {
        value == null -> null
        value.trim().equals("true", ignoreCase = true) -> true
        value.trim().equals("false", ignoreCase = true) -> false
        else -> null
    }

    @JvmStatic
    fun parseDouble(value: String?, locale: Locale, tag: String, method: String): Double? = try {
        if (value.isNullOrBlank()) null else NumberFormat.getInstance(locale).parse(value.trim())?.toDouble()
    } catch (e: ParseException) {
        AppLogger(tag).warning("$method cannot parse number value=$value")
        null
    }

    @JvmStatic
    fun parseLabelDouble(value: String?, locale: Locale, tag: String, method: String): Double? =
        parseDouble(value, locale, tag, method)

    /** Drops every character matched by the pattern (grouping marks) and reads the rest. */
    @JvmStatic
    fun parseAmountWithPattern(value: String?, pattern: java.util.regex.Pattern, tag: String, method: String): Double? = try {
        value?.let { pattern.matcher(it).replaceAll("") }?.takeIf { it.isNotEmpty() }?.toDouble()
    } catch (e: NumberFormatException) {
        AppLogger(tag).warning("$method cannot parse amount value=$value")
        null
    }

    /** Removes the grouping separator and reads the rest as a number. */
    @JvmStatic
    fun parseAmountWithFormat(value: String?, groupingSeparator: String?, tag: String, method: String): Double? = try {
        val plain = if (groupingSeparator.isNullOrEmpty()) value else value?.replace(groupingSeparator, "")
        plain?.trim()?.takeIf { it.isNotEmpty() }?.toDouble()
    } catch (e: NumberFormatException) {
        AppLogger(tag).warning("$method cannot parse amount value=$value")
        null
    }

    @JvmStatic
    fun parseNumber(value: String?): Double? = value?.trim()?.replace(",", "")?.toDoubleOrNull()

    @JvmStatic
    fun parseBigDecimal(value: String): BigDecimal? = value.trim().replace(",", "").toBigDecimalOrNull()

    @JvmStatic
    fun toBigDecimalOrNull(value: String?): BigDecimal? = value?.trim()?.toBigDecimalOrNull()

    /**
     * Removes the grouping separator from an amount and turns the decimal separator into a dot,
     * giving the plain form the gateway expects.
     */
    @JvmStatic
    fun removeAndReplace(amount: String?, groupingSeparator: String?, decimalSeparator: String?): String? {
        var result = amount ?: return null
        if (!groupingSeparator.isNullOrEmpty()) result = result.replace(groupingSeparator, "")
        if (!decimalSeparator.isNullOrEmpty() && decimalSeparator != ".") result = result.replace(decimalSeparator, ".")
        return result.trim()
    }

    /** Puts an amount in the plain form the gateway expects, using the app's separators. */
    @JvmStatic
    fun normalizeAmountString(amount: String?): String? =
        removeAndReplace(amount, AppConfig.getGroupingSeparator(), AppConfig.getDecimalSeparator())

    /** Formats an amount with the app's separators and fraction digits. */
    private fun formatNumber(amount: BigDecimal, currency: String?): String = getAmountFormat(currency).format(amount)

    /** The amount format with the app's separators and the fraction digits of [currency]. */
    @JvmStatic
    fun getAmountFormat(currency: String?): DecimalFormat {
        val symbols = DecimalFormatSymbols(Locale.US)
        AppConfig.getGroupingSeparator().firstOrNull()?.let { symbols.groupingSeparator = it }
        AppConfig.getDecimalSeparator().firstOrNull()?.let { symbols.decimalSeparator = it }
        val digits = AppConfig.getFractionDigitsFor(currency)
        val format = DecimalFormat("#,##0", symbols)
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format
    }

    /** "CUR 1,234.00"; the currency is left out when blank. */
    @JvmStatic
    fun formatDecimalAmount(amount: BigDecimal?, currency: String?): String {
        val number = formatNumber(amount ?: BigDecimal.ZERO, currency)
        return if (currency.isNullOrBlank()) number else "$currency $number"
    }

    @JvmStatic
    @JvmOverloads
    fun formatAmountDefault(amount: Double, currency: String? = AppConfig.getCurrency()): String =
        formatDecimalAmount(BigDecimal.valueOf(amount), currency)

    /** Formats an amount given as text; text that is not a number is returned as it is. */
    @JvmStatic
    @JvmOverloads
    fun formatAmountStringDefault(amount: String?, currency: String? = AppConfig.getCurrency()): String {
        val value = normalizeAmountString(amount)?.toBigDecimalOrNull() ?: return amount.orEmpty()
        return formatDecimalAmount(value, currency)
    }

    @JvmStatic
    fun formatDate(date: Date?, pattern: String, language: String? = null): String {
        if (date == null) return ""
        val locale = if (language.isNullOrEmpty()) Locale.getDefault() else Locale(language)
        return SimpleDateFormat(pattern, locale).format(date)
    }

    @JvmStatic
    fun isSameDay(a: Calendar?, b: Calendar?): Boolean =
        a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    @JvmStatic
    fun isCompletedStatus(status: String?): Boolean =
        status.equals("COMPLETED", ignoreCase = true) || status.equals("SUCCESS", ignoreCase = true)

    // ---- Lazy values and logging ----

    @JvmStatic
    fun <T> lazyDefault(initializer: () -> T): Lazy<T> = lazy(initializer)

    @JvmStatic
    fun <T> lazyByMode(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = lazy(mode, initializer)

    /** A logger named after the owner's class, created on first use. */
    @JvmStatic
    fun injectLogger(owner: Any): Lazy<AppLogger> = lazy { AppLogger(owner.javaClass.simpleName) }

    // ---- LiveData, Bundle, views ----

    /** Re-posts the current value so observers see an in-place change. */
    @JvmStatic
    fun <T> notifyObserver(liveData: MutableLiveData<T>) {
        liveData.value = liveData.value
    }

    @JvmStatic
    @JvmName("notifyObserverExt")
    fun <T> MutableLiveData<T>.notifyObserver() {
        value = value
    }

    @JvmStatic
    fun putEnum(bundle: Bundle, key: String, value: Enum<*>?) {
        bundle.putInt(key, value?.ordinal ?: -1)
    }

    @JvmStatic
    fun setViewVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    /** Shown when [visible]; otherwise INVISIBLE when [keepSpace], else GONE. */
    @JvmStatic
    @JvmOverloads
    fun setVisibilityDefault(view: View?, visible: Boolean, keepSpace: Boolean = false) {
        view?.visibility = if (visible) View.VISIBLE else if (keepSpace) View.INVISIBLE else View.GONE
    }

    /** Shown when [visible]; otherwise INVISIBLE when [keepSpace] (the default), else GONE. */
    @JvmStatic
    @JvmOverloads
    fun setVisibilityOrInvisible(view: View?, visible: Boolean, keepSpace: Boolean = true) {
        view?.visibility = if (visible) View.VISIBLE else if (keepSpace) View.INVISIBLE else View.GONE
    }

    @JvmStatic
    fun setTextViewText(view: TextView?, text: CharSequence?) {
        view?.text = text
    }

    @JvmStatic
    fun setText(view: View?, text: CharSequence?) {
        (view as? TextView)?.text = text
    }

    /** Sets the text, or hides the view when there is none; a non-zero color value tints it. */
    @JvmStatic
    fun setTextWithColor(view: TextView?, text: CharSequence?, color: Int) {
        if (view == null) return
        view.text = text
        if (color != 0) view.setTextColor(color)
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    @JvmOverloads
    fun inflateView(parent: ViewGroup, @LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot)

    @JvmStatic
    fun fromHtmlCompat(html: String?): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY)
        else @Suppress("DEPRECATION") Html.fromHtml(html.orEmpty())

    // ---- Fragments ----

    /** Replaces the container's fragment, optionally adding the change to the back stack. */
    @JvmStatic
    @JvmOverloads
    fun setFragment(activity: AppCompatActivity, @IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = false) {
        val transaction = activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.simpleName)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
        transaction.commitAllowingStateLoss()
    }

    @JvmStatic
    fun setFragmentDefault(activity: AppCompatActivity, @IdRes containerId: Int, fragment: Fragment) =
        setFragment(activity, containerId, fragment, false)

    @JvmStatic
    @JvmOverloads
    fun setChildFragment(parent: Fragment, @IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean = true) {
        val transaction = parent.childFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.simpleName)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
        transaction.commitAllowingStateLoss()
    }

    /** Pops the activity's back stack; false when there was nothing to pop. */
    @JvmStatic
    fun popFragmentBackstack(activity: AppCompatActivity): Boolean {
        val manager = activity.supportFragmentManager
        if (manager.backStackEntryCount == 0) return false
        manager.popBackStack()
        return true
    }

    // ---- Dialogs and activities ----

    @JvmStatic
    fun showProgressDialog(
        title: String?, message: String?, drawable: android.graphics.drawable.Drawable?,
        animation: android.view.animation.Animation?, animationPath: String?, activity: Activity?
    ): LibProgressDialog? {
        if (activity == null || activity.isFinishing) return null
        val dialog = LibProgressDialog(activity)
        if (title != null) dialog.setTitle(title)
        if (message != null) dialog.messageView?.text = message
        if (drawable != null || animation != null) dialog.setCustomAnimation(drawable, animation)
        if (!animationPath.isNullOrEmpty()) dialog.customAnimationView?.setAnimation(animationPath)
        dialog.setCancelable(false)
        return dialog
    }

    @JvmStatic
    fun startActivitySafely(intent: Intent, context: Context): Boolean = try {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        AppLogger("CommonUtils").error("startActivitySafely no activity for intent=$intent")
        false
    }

    /** Opens this app's store page, in the store app when present, else in the browser. */
    @JvmStatic
    fun openPlayStore(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            startActivitySafely(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")), context)
        }
    }

    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        startActivitySafely(intent, context)
    }

    /** Notifications are on for the app and, when given, not blocked for the channel. */
    @JvmStatic
    @JvmOverloads
    fun areNotificationsEnabled(context: Context, channelId: String? = null): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        if (channelId == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = context.getSystemService(NotificationManager::class.java)?.getNotificationChannel(channelId)
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    @JvmStatic
    fun showNotification(notification: android.app.Notification, context: Context, id: Int) {
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    // ---- Permissions, device and network ----

    @JvmStatic
    fun hasPermission(permission: AppPermission, context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, permission.permissionName) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun getDeviceModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    val supportedDeviceInfo: String
        get() = Build.MANUFACTURER.orEmpty()

    /**
     * 0 when a network is connected; 4 when none is. With [checkInternet] a connection that
     * does not reach the internet gives 3.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getConnectionStatus(context: Context, checkInternet: Boolean): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 4
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return 4
        if (checkInternet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val caps = manager.getNetworkCapabilities(manager.activeNetwork)
            if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return 3
        }
        return 0
    }

    @JvmStatic
    fun getConnectivityError(context: Context, checkInternet: Boolean): Int = getConnectionStatus(context, checkInternet)

    /** True when the active network reports at least [minKbps] downstream. */
    @JvmStatic
    fun hasNetworkWithBandwidth(context: Context, minKbps: Int): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo?.isConnected == true
        }
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return caps.linkDownstreamBandwidthKbps >= minKbps
    }

    /** Name of a result code of an SMS send broadcast. */
    @JvmStatic
    fun getSmsErrorName(code: Int): String = when (code) {
        Activity.RESULT_OK -> "RESULT_OK"
        android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE -> "RESULT_ERROR_GENERIC_FAILURE"
        android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF -> "RESULT_ERROR_RADIO_OFF"
        android.telephony.SmsManager.RESULT_ERROR_NULL_PDU -> "RESULT_ERROR_NULL_PDU"
        android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE -> "RESULT_ERROR_NO_SERVICE"
        else -> "UNKNOWN_$code"
    }

    /** The SIMs in the device as the app describes them (empty without READ_PHONE_STATE). */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getSimInfoList(context: Context): MutableList<RelevantSimInfo> {
        val list = ArrayList<RelevantSimInfo>()
        if (!hasPermission(AppPermission.READ_PHONE_STATE, context)) return list
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val subscriptions = (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager)
                ?.activeSubscriptionInfoList.orEmpty()
            for (info in subscriptions) {
                val perSim = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) telephony.createForSubscriptionId(info.subscriptionId) else telephony
                val imsi = try { perSim.subscriberId } catch (e: SecurityException) { null }
                list.add(RelevantSimInfo(info.carrierName?.toString(), imsi, info.iccId,
                    info.mcc.toString().padStart(3, '0'), info.mnc.toString().padStart(2, '0'),
                    perSim.simState, info.simSlotIndex).apply { number = try { perSim.line1Number } catch (e: SecurityException) { null } })
            }
        }
        if (list.isEmpty() && telephony.simState == TelephonyManager.SIM_STATE_READY) {
            val operator = telephony.simOperator.orEmpty()
            val imsi = try { telephony.subscriberId } catch (e: SecurityException) { null }
            val iccid = try { telephony.simSerialNumber } catch (e: SecurityException) { null }
            list.add(RelevantSimInfo(telephony.simOperatorName, imsi, iccid,
                operator.take(3), operator.drop(3), telephony.simState, 0).apply { number = try { telephony.line1Number } catch (e: SecurityException) { null } })
        }
        return list
    }

    /** Only the SIMs whose MCC+MNC is the given operator code. */
    @JvmStatic
    fun getSimInfoListForOperator(operator: String, context: Context): MutableList<RelevantSimInfo> =
        getSimInfoList(context).filterTo(ArrayList()) { "${it.mcc}${it.mnc}" == operator }

    /** Orders the list by SIM slot, dropping entries without an IMSI. */
    @JvmStatic
    fun normalizeSimInfoList(list: MutableList<RelevantSimInfo>?) {
        if (list == null) return
        list.removeAll { it.imsi.isNullOrEmpty() }
        list.sortBy { it.simSlot ?: Int.MAX_VALUE }
    }

    @JvmStatic
    fun isHomeNetworkSim(context: Context): Boolean = getSimInfoListForOperator(HOME_OPERATOR, context).isNotEmpty()

    /** The device is registered on the home operator's network. */
    @JvmStatic
    fun isOnNet(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        return telephony.networkOperator == HOME_OPERATOR
    }

    /** MCC+MNC of the home operator, as the startup and fraud checks use it. */
    const val HOME_OPERATOR = "64004"

    // ---- Encoding of the PIN ----

    /** The PIN RSA-encrypted with the bundled public key, Base64 without wrapping. */
    @JvmStatic
    fun encryptPinCode(context: Context, pin: CharArray?): CharArray {
        if (pin == null) return CharArray(0)
        return try {
            val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, PublicKeyLoader.loadPublicKey(context))
            Base64.encodeToString(cipher.doFinal(String(pin).toByteArray(Charsets.UTF_8)), Base64.NO_WRAP).toCharArray()
        } catch (e: Exception) {
            PublicKeyLoader.log.error("encryptPinCode error encrypting pin, error=$e")
            CharArray(0)
        }
    }

    @JvmStatic
    fun encodePin(context: Context, pin: CharArray?): CharArray = encryptPinCode(context, pin)

    // ---- Gateway requests ----

    /** An INVOKE_SDK_METHOD action for the given method, waiting for its asynchronous answer. */
    @JvmStatic
    @JvmOverloads
    fun buildInvokeSdkActionDefault(method: Request.RequestMethod? = null, nativeFlow: Boolean = false): ConfigActionImpl {
        val action = ConfigActionImpl()
        action.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD)
        action.setValue(method?.methodName ?: DEFAULT_METHOD)
        action.setWaitForAsyncResp(!nativeFlow)
        return action
    }

    @JvmStatic
    fun INVOKE_SDK_ACTION_DEFAULT(method: Request.RequestMethod): ConfigActionImpl = buildInvokeSdkActionDefault(method)

    /** The task that runs the action set, built by the active action handler. */
    @JvmStatic
    fun dispatchConfigAction(actionSet: ConfigActionSet, callback: ConfigActionCallback?, context: Context): ConfigActionTask? =
        PerfManager.getInstance()?.traceConfig?.createHandler(actionSet, callback, context)

    /** Runs the task on the thread pool with its values and extras. */
    @JvmStatic
    fun executeActionTask(task: ConfigActionTask?, values: ContentValues?, extras: ContentValues?) {
        task?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, values, extras)
    }

    /**
     * Sends a gateway request for the method through the action handler; the answer comes back
     * as an EventBus event.
     */
    @JvmStatic
    @JvmOverloads
    fun performMethodAction(
        method: Request.RequestMethod, values: ContentValues? = null, extras: Map<String, String>? = null,
        showLoading: Boolean = false, requestCode: Int = 0
    ) {
        val context: Context = AppConfig.context
        val extraValues = ContentValues()
        extras?.forEach { (k, v) -> extraValues.put(k, v) }
        executeActionTask(dispatchConfigAction(ConfigActionSet(buildInvokeSdkActionDefault(method)), null, context),
            values ?: ContentValues(), extraValues)
    }

    @JvmStatic
    @JvmName("performMethodActionWithArguments")
    fun performMethodAction(requestMethod: Request.RequestMethod, arguments: ContentValues) =
        performMethodAction(requestMethod, arguments, null)

    @JvmStatic
    @JvmName("performMethodActionWithParams")
    fun performMethodAction(method: Request.RequestMethod, params: Map<String, String?>) =
        performMethodAction(method, toContentValues(params), null)

    @JvmStatic
    @JvmName("performMethodActionWithArgs")
    fun performMethodAction(requestMethod: Request.RequestMethod, args: Map<String, Any?>) =
        performMethodAction(requestMethod, toContentValues(args), null)

    /** Sends one prepared request: its action with its transaction values. */
    @JvmStatic
    fun performRequest(action: ConfigActionImpl, values: ContentValues?) {
        executeActionTask(dispatchConfigAction(ConfigActionSet(action), null, AppConfig.context), values ?: ContentValues(), null)
    }

    @JvmStatic
    fun performRequest(method: Request.RequestMethod, params: Map<String, Any?>) =
        performMethodAction(method, toContentValues(params), null)

    @JvmStatic
    @JvmOverloads
    fun sendRequest(method: Request.RequestMethod, values: ContentValues? = null, showLoading: Boolean = false) =
        performMethodAction(method, values, null, showLoading)

    private fun toContentValues(map: Map<String, Any?>): ContentValues {
        val values = ContentValues()
        for ((k, v) in map) {
            when (v) {
                null -> values.putNull(k)
                is Boolean -> values.put(k, v)
                is Int -> values.put(k, v)
                is Long -> values.put(k, v)
                is Double -> values.put(k, v)
                else -> values.put(k, v.toString())
            }
        }
        return values
    }

    /**
     * Hands an action that is not a gateway call to the screens: posts it on the EventBus as an
     * ActionRequest whose intent carries the variables and values as extras.
     */
    @JvmStatic
    fun sendConfigActionEvent(actionSet: ConfigActionSet, variables: Map<String, String>?, values: Map<String, String>?, context: Context?) {
        val intent = Intent()
        variables?.forEach { (k, v) -> intent.putExtra(k, v) }
        values?.forEach { (k, v) -> intent.putExtra(k, v) }
        val action = actionSet.action
        EventBus.getDefault().post(ActionRequest(intent, action?.type, action?.value, actionSet))
    }

    // ---- Session, login and language ----

    /** Whether the SMS channel is in use, so SMS login and its permissions are needed. */
    @JvmStatic
    fun isLoginRequired(context: Context): Boolean = AppConfig.getBoolean2("GET_MSISDN_FROM_SMS")

    /** A login session exists: the session id set after a successful login. */
    @JvmStatic
    fun isSessionActive(): Boolean =
        !AppManager.getInstance()?.userSession?.getSessionId().isNullOrEmpty()

    @JvmStatic
    fun isLoggedInAndReady(): Boolean =
        isSessionActive() && AppManager.getInstance()?.userSession?.isReady() == true

    /** Ends the login session so the next screen asks for the PIN again. */
    @JvmStatic
    fun clearLoginState() {
        AppManager.getInstance()?.userSession?.setSessionUuid(null)
    }

    /** No mocked MSISDN is set in the debug preferences. */
    @JvmStatic
    fun isMsisdnNotMocked(context: Context): Boolean = MockMsisdnProvider.getPrimaryValue(context).isEmpty()

    /**
     * A plain-text copy of the PIN is kept only while the app may send the data SMS that carry it (the
     * SMS channel's requests, NetworkHelper.getPinCode).
     */
    @JvmStatic
    fun isPlainTextAllowed(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED

    /** Keeps the encrypted PIN for the requests that need it, and the plain-text copy when allowed. */
    @JvmStatic
    fun storePinCode(context: Context, pin: CharArray) {
        val settings = PerfManager.getInstance().sessionConfig
        if (isPlainTextAllowed(context)) settings.storeValue("\$PIN_CODE_PLAIN_TEXT", pin)
        settings.storeValue("\$PIN_CODE", encryptPinCode(context, pin))
    }

    /**
     * Maps between the app's language code and the locale code the server uses
     * ([AppConstants.supportedLocales]); [toApp] gives the app's code. Unknown codes pass unchanged.
     */
    @JvmStatic
    fun mapLocaleCode(code: String?, toApp: Boolean): String {
        val value = code.orEmpty()
        for (pair in AppConstants.supportedLocales) {
            if (toApp && pair[1].equals(value, ignoreCase = true)) return pair[0]
            if (!toApp && pair[0].equals(value, ignoreCase = true)) return pair[1]
        }
        return value
    }

    /** The string resource naming the device's biometric: face, fingerprint or biometrics. */
    @JvmStatic
    fun getBiometricAuthTypeResId(context: Context): Int {
        val pm = context.packageManager
        val fingerprint = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        val face = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && pm.hasSystemFeature(PackageManager.FEATURE_FACE)
        return when {
            face && !fingerprint -> R.string.authentication_type_face
            fingerprint && !face -> R.string.authentication_type_fingerprint
            else -> R.string.authentication_type_biometrics
        }
    }

    @JvmStatic
    fun getAuthenticationTypeString(context: Context): String = context.getString(getBiometricAuthTypeResId(context))

    /** The fraud state carried in a startup error's detail; anything unknown counts as BLOCKED. */
    @JvmStatic
    fun toFraudState(detail: String?): String =
        if (detail in arrayOf("WAITING_OTP", "VALIDATE_OTP", "TRUSTED", "BLOCKED")) detail!! else "BLOCKED"

    // ---- Shortcuts, search and dialogs ----

    /** Intent opening the splash screen with the shortcut's action, as the splash reads it back. */
    @JvmStatic
    fun createShortcutIntent(context: Context, target: ActionTarget, type: ActionType?, id: String?, label: String?): Intent =
        Intent(context, SplashscreenActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("app_shortcut_action_type", target.name)
            putExtra("app_shortcut_action_flow", type?.name.orEmpty())
            putExtra("app_shortcut_action_event_id", id.orEmpty())
            putExtra("app_shortcut_page_title", label.orEmpty())
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

    @JvmStatic
    fun setupSearchView(fragment: Fragment, item: android.view.MenuItem?, listener: SearchView.OnQueryTextListener) {
        val searchView = item?.actionView as? SearchView ?: return
        searchView.setOnQueryTextListener(listener)
        searchView.maxWidth = Int.MAX_VALUE
        fragment.activity?.let { searchView.setIconifiedByDefault(true) }
    }

    @JvmStatic
    fun showReverseTransactionDialog(
        context: Context,
        positiveButtonListener: DialogInterface.OnClickListener,
        negativeButtonListener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context)
            .setTitle(R.string.reverse_transaction_confirmation_title)
            .setMessage(R.string.reverse_transaction_confirmation)
            .setPositiveButton(R.string.reverse_transaction_dialog_reverse, positiveButtonListener)
            .setNegativeButton(R.string.dialog_button_cancel, negativeButtonListener)
            .show()
    }

    /** Sets a label with an optional prefix and suffix; with [hideWhenEmpty] an empty label is hidden. */
    @JvmStatic
    fun setLabelText(view: View?, text: CharSequence?, prefix: CharSequence?, suffix: CharSequence?, hideWhenEmpty: Boolean) {
        val textView = view as? TextView ?: return
        val label = if (text.isNullOrEmpty()) "" else "${prefix ?: ""}$text${suffix ?: ""}"
        textView.text = label
        textView.visibility = if (hideWhenEmpty && label.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Image paths given relative to the content host are made absolute; full URLs pass unchanged. */
    @JvmStatic
    fun resolveImageUrl(url: String?): String {
        val value = url.orEmpty()
        return if (value.isEmpty() || value.startsWith("http://") || value.startsWith("https://")) value
        else IMAGE_BASE_URL + value.removePrefix("/")
    }

    private const val IMAGE_BASE_URL = "https://gateway.example:443/"

    /** The dashboard item a configured action flow opens. */
    @JvmStatic
    fun mapActionType(flow: ActionType?): DashboardViewModelInterface.DashboardItem {
        val moveMoney = when (flow) {
            ActionType.PAY_PERSON -> MoveMoneyType.PayPerson
            ActionType.PAY_BUSINESS -> MoveMoneyType.PayBusiness
            ActionType.PAY_MERCHANT -> MoveMoneyType.PayMerchant
            ActionType.QR_CODE -> MoveMoneyType.QRCode
            ActionType.WITHDRAW_CASH -> MoveMoneyType.WithdrawCash
            ActionType.WITHDRAW_ATM -> MoveMoneyType.WithdrawAtm
            ActionType.WITHDRAW_AGENT -> MoveMoneyType.WithdrawAgent
            ActionType.WITHDRAW_BCI_POS -> MoveMoneyType.WithdrawBciPos
            ActionType.PAY_INTO_BANK -> MoveMoneyType.PayIntoBank
            ActionType.LUKU -> MoveMoneyType.Luku
            ActionType.DSTV -> MoveMoneyType.DsTv
            ActionType.GOVERNMENT_BILL -> MoveMoneyType.GovernmentPayment
            ActionType.INTERNATIONAL_PAYMENTS -> MoveMoneyType.International
            ActionType.BANK_TO_MPESA -> MoveMoneyType.BankToMpesa
            ActionType.REQUEST_MONEY -> MoveMoneyType.RequestMoney
            ActionType.REVERSE_TRANSACTION -> MoveMoneyType.ReverseTransaction
            ActionType.SEND_MONEY_TO_MANY -> MoveMoneyType.SendToMany
            else -> null
        }
        return when {
            moveMoney != null -> DashboardViewModelInterface.DashboardItem.MoveMoney(moveMoney, true)
            flow == ActionType.TOP_UP -> DashboardViewModelInterface.DashboardItem.Airtime(MoveMoneyType.TopUp)
            flow == ActionType.BUNDLE -> DashboardViewModelInterface.DashboardItem.Airtime(MoveMoneyType.Bundle)
            flow == ActionType.SERVICES -> DashboardViewModelInterface.DashboardItem.Services()
            flow == ActionType.SETTINGS -> DashboardViewModelInterface.DashboardItem.Settings()
            else -> DashboardViewModelInterface.DashboardItem.Placeholder
        }
    }

    // ---- Preset amounts ----

    /** Preset amounts for airtime and withdrawals. */
    @JvmStatic
    fun listItemsOrDefault(limits: AmountLimits): List<BigDecimal> =
        arrayOf(BigDecimal.valueOf(500), BigDecimal.valueOf(1000), BigDecimal.valueOf(2000), BigDecimal.valueOf(5000)).asList()

    /** Preset amounts for sending money. */
    @JvmStatic
    fun listDefaultItems(limits: AmountLimits): List<BigDecimal> =
        arrayOf(BigDecimal.valueOf(1000), BigDecimal.valueOf(2000), BigDecimal.valueOf(5000), BigDecimal.valueOf(10000)).asList()

    // ---- Dynamic-screen menus ----

    /**
     * The SERVICES dynamic screens of category [children] as a menu list titled [stringResId] or
     * [topLevelMenuId]. Category 0 is the top level, where a category shows as one entry without an
     * eventId whose parent is its category id.
     */
    @JvmStatic
    fun buildPaymentList(stringResId: Int = R.string.empty_string, topLevelMenuId: String? = null, children: Int = 0): MenuItems.MenuItem.ListMenuItem {
        val context = MPesaApplication.getInstance()
        val items = AppManager.getInstance().userSession.getEntriesPage(children).filterNotNull().map { item ->
            MenuItems.MenuItem.DynamicScreenMenuItem(
                label = StringResources.getString(context, nameKey = item.nameKey),
                parent = item.categoryId,
                iconResName = item.icon,
                isFeatured = item.isFeatured,
                eventId = item.eventId.orEmpty()
            )
        }
        return MenuItems.MenuItem.ListMenuItem(stringResId = stringResId, label = topLevelMenuId, parent = children, items = items)
    }
}
