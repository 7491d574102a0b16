/*
 * Helpers for app activation that share the user session held by AppManager. Two regexes check
 * dates of birth in dd/MM/yyyy form and years. buildSupportItem picks the dialog icon, texts and
 * buttons by build flavor. resetAppActivation clears the stored activation entries, plus more on
 * fraud. validateDateOfBirth compares a typed date with the stored one after reordering it.
 */
package app.fraud

import android.content.Context
import android.view.View
import app.config.CommonUtils
import app.config.security.LoggingBase
import app.config3.BuildFlavors
import app.manager.AppManager
import app.ui.dialog.DialogContent
import com.ixvoza.mpesa.R
import unnamed.SupportClickListener

/**
 * Support functions for the app activation process
 */
object ActivationSupport : LoggingBase() {

    /**
     * Checks day against month, so 31/04/2020 and 30/02/2020 fail; 29/02 passes only when the
     * year's last two digits are a multiple of four, e.g. 29/02/2024.
     */
    @JvmField
    val DATE_PATTERN = Regex("(^(((0[1-9]|1[0-9]|2[0-8])[/](0[1-9]|1[012]))|((29|30|31)[/](0[13578]|1[02]))|((29|30)[/](0[4,6,9]|11)))[/](19|[2-9][0-9])\\d\\d$)|(^29[/]02[/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)")  //pattern to validate DOB as dd/mm/yyyy
    /**
     * Accepts only four-digit years from 1900 to 2099, e.g. 2024 passes and 1899 fails.
     */
    @JvmField
    val YEAR_PATTERN = Regex("^(19|20)\\d{2}\$")   //used to validate a year in format yyyy

    enum class UserState {
        NONE,
        NEW_USER,
        PENDING_USER,
        BLOCK_USER,
        MSISDN_BLOCKED
    }

    /**
     * Builds the dialog content offering the customer support options
     */
    fun buildSupportItem(context: Context, errorCode: Int? = null, title: String?=null, countryCode: String? = null, locCode: String? = null, errorListener: View.OnClickListener? = null, dialCode: String? = null, dialListener: View.OnClickListener? = null): DialogContent {

        // These defaults stay when no flavor matches: both buttons then do nothing and the
        // secondary text is empty.
        var icon = R.drawable.ic_phone_call
        var secondaryTitle = ""
        var secondaryListener: View.OnClickListener = NoOpClickListener

        // A caller-supplied title always wins; otherwise the flavor's title is used, or "" when no
        // flavor matches.
        var defaultTitle = title ?: ""
        var defaultMessage = context.getString(R.string.common_error_web_chat_description)

        var primaryTitle = context.getString(R.string.contact_customer_support_button)
        var primaryListener: View.OnClickListener = NoOpClickListener
        // Flavors are tested in this order and only the first match applies.
        if (BuildFlavors.isLsFlavor()) {
            defaultTitle = title ?: context.getString(R.string.call_vodacom_support_title)
            defaultMessage = context.getString(R.string.call_vodacom_support_description)
            primaryTitle = context.getString(R.string.call_vodacom_support_title)
            primaryListener = SupportClickListener(0, context)

        } else if (BuildFlavors.isMzFlavor()) {
            // This flavor is the only one that replaces the phone icon.
            icon = R.drawable.ic_web_chat

            defaultTitle = title ?: context.getString(R.string.contact_vodacom_support_title)
            defaultMessage = context.getString(R.string.contact_vodacom_support_description)

            primaryTitle = context.getString(R.string.contact_vodacom_button)
            primaryListener = SupportClickListener(1, context)

        } else if (BuildFlavors.isTanzaniaFlavor()) {

            defaultTitle = title ?: context.getString(R.string.call_vodacom_support_title)
            defaultMessage = context.getString(R.string.call_vodacom_support_description)

            // Two call buttons are offered only when isOffNetUser is false and the SIM is on the
            // home network; otherwise there is a single button.
            if (!b.f.a.c.e.o.a_2.isOffNetUser() && CommonUtils.isHomeNetworkSim(context)) {
                primaryTitle = context.getString(R.string.common_call_swahili)
                primaryListener = SupportClickListener(3, context)
                secondaryTitle = context.getString(R.string.common_call_english)
                secondaryListener = SupportClickListener(4, context)
            } else {
                primaryTitle = context.getString(R.string.common_call_customer_care)
                primaryListener = SupportClickListener(2, context)
            }

        }

        // The secondary button keeps an empty text and a no-op action in every case except the
        // two-button branch.
        return DialogContent(
            iconResId = icon,
            title = defaultTitle,
            description = defaultMessage,
            primaryButtonText = primaryTitle,
            primaryButtonAction = primaryListener,
            secondaryButtonText = secondaryTitle,
            secondaryButtonAction = secondaryListener
        )
    }

    /**
     * Reset app activation status.
     */
    fun resetAppActivation(onFraud:Boolean=false) {
        log.debug("resetAppActivation onFraud=$onFraud")

        val storageManager = AppManager.getInstance().userSession
        // Without a session nothing is cleared and the call returns quietly.
        if (storageManager == null) {
            log.debug("resetAppActivation storageManager=null, doing nothing.")
            return
        }

        //remove activation entries
        storageManager.delete("ms")
        // The user id is overwritten with an empty string rather than deleted like the other
        // entries.
        storageManager.storeUserId("")
        storageManager.delete("actkey")
        storageManager.delete("otts")

        // Only the fraud path removes the two extra entries and changes the active and enable
        // flags; the default call touches activation entries only.
        if (onFraud) {
            storageManager.delete("fpds")
            storageManager.delete("fpupt")

            storageManager.setActive(false)
            storageManager.hasData()
            storageManager.isInitialized()
            storageManager.setIsEnable(true)
        }
    }

    /**
     * Check if the entered date matches the one stored during activation
     */
    fun validateDateOfBirth(userInputDoB: String): Boolean {
        log.debug("validateDoB userInputDoB=$userInputDoB")

        //check against the stored customer DoB
        val dob = AppManager.getInstance().userSession.getStatusDao().dateOfBirth

        // If either date is empty, the result is false and no splitting happens.
        if (dob.isNotEmpty() && userInputDoB.isNotEmpty()) {
            //UI format is dd/MM/yyyy but stored format is yyyyMMdd, must convert
            val data = userInputDoB.split("/")
            // "07/03/1985" gives "19850307"; the comparison is exact, so "7/3/1985" gives "198537"
            // and fails. Input needs at least two slashes.
            val swapped = data[2] + data[1] + data[0]

            if(dob == swapped){
                log.debug("validateDoB success, validDoB=$dob userDoB=$swapped")
                return true
            } else {
                log.warn("validateDoB failed")
                return false
            }

        } else {
            return false
        }
    }
}
