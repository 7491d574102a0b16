/*
 * Builds and starts intents for Play Store pages, the phone dialer, web views, plain URLs, the
 * dashboard and the share sheet. Most entry points funnel into launchIntent, which can reset the
 * task stack before passing the intent to CommonUtils.startActivitySafely. Support numbers come
 * from AppConfig or string resources, and exceptions while dialing are logged rather than thrown.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.config.AppConfig
import app.config.CommonUtils
import app.config.security.LoggingBase
import app.config3.BuildFlavors
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.web.PrinoNoViewActivity

object NavigationHelper : LoggingBase() {
    /**
     * The helper itself, for callers that reach it as NavigationHelper.instance.
     */
    @JvmField
    val instance: NavigationHelper = this

    enum class MarketType {
        APP,
        WEB
    }

    /**
     * Both variants use the package stored under the Tanzania key of BuildFlavors.flavorPackages,
     * with an empty id if that key is absent; NEW_TASK allows starting from a non-activity
     * context.
     */
    fun buildMarketIntent(marketType: MarketType): Intent = when (marketType) {
        MarketType.WEB -> Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=${BuildFlavors.flavorPackages["Tanzania"] ?: ""}"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        MarketType.APP -> Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${BuildFlavors.flavorPackages["Tanzania"] ?: ""}"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun dialCustomerCare(context: Context) = dialNumber(context,
            AppConfig.getString("CUSTOMER_CARE_NUMBER_OTT"))

    fun dialEnglishSupport(context: Context) = dialNumber(context,
            context.getString(R.string.support_en_number))

    fun dialTanzaniaSupport(context: Context) = dialNumber(context,
            context.getString(R.string.support_tz_number))

    fun dialLocalSupport(context: Context) = dialNumber(context,
            context.getString(R.string.support_ls_number))

    fun dialNumber(context: Context, numberToCall : String) {
        try {
            // Uri.encode percent-escapes characters such as '+' or '#' so they stay part of the
            // tel: number; any exception here is caught and logged with its cause.
            launchIntent(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(numberToCall)}")), false)
            log.e("dialNumber started call to number=$numberToCall")
        } catch (e: Exception) {
            log.c("dialNumber error starting call to number=$numberToCall", e)
        }
    }

    fun openDashboard(context: Context) = launchIntent(context, DashboardActivity.createIntent(context), true)

    fun launchIntent(context: Context, intent: Intent, isClearTask: Boolean){
        if (isClearTask){
            // Assignment replaces flags the caller already set, so CLEAR_TASK with NEW_TASK makes
            // the started activity the root of a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        CommonUtils.startActivitySafely(intent, context)
    }

    fun openWebView(context: Context, title: String, url: String){
        launchIntent(
            context,
            Intent(context, PrinoNoViewActivity::class.java).apply {
                // Title and url sit in a nested Bundle under the "bundle" extra, so the receiver
                // reads that bundle first.
                putExtra("bundle", Bundle().apply {
                    putString("title", title)
                    putString("url", url)
                })
            },
            false)
    }

    fun openUrl(context: Context, url: String) = launchIntent(context, buildViewIntent(url), false)
    fun buildViewIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    fun openWebChat(context: Context) =
            openUrl(context, context.getString(R.string.mz_support_web_chat))

    fun buildShareIntent(text: String): Intent =
            Intent().apply {
                action = android.content.Intent.ACTION_SEND
                putExtra(android.content.Intent.EXTRA_TEXT, text)
                type = "text/plain"
            }
}
