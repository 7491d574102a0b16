package app.confirmation.bundle.ui

import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.Addressee
import app.config.CommonUtils
import app.config3.BuildFlavors
import app.confirmation.adapter.ConfirmationActions
import app.manager.AppManager
import app.msisdn3.MsisdnUtils
import com.ixvoza.mpesa.R

/**
 * Base holder with the label rules shared by the summary and result rows.
 */
abstract class ConfirmationViewHolder(
    view: View,
    val listener: ConfirmationActions
) : RecyclerView.ViewHolder(view) {

    /**
     * Resolve the label of the contact for a given msisdn
     *
     * @param msisdn the msisdn to resolve the label
     * @return the respective label
     */
    fun resolveContactLabel(msisdn: String): String {
        val contactName = listener.resolveText(msisdn)
        // Both `and` and `or` evaluate both sides. Example: an empty name gives the unregistered
        // label, except in the Tanzania flavor, where it gives the other-number label. A name of
        // exactly "vodacom" in any case also gives the unregistered label.
        val personalNumber = !(contactName.isEmpty() and BuildFlavors.isTanzaniaFlavor()) &&
                (contactName.isEmpty() or "Vodacom|VodaCom".toRegex(RegexOption.IGNORE_CASE).matches(contactName))
        val label = if (personalNumber) {
            R.string.confirmation_screen_label_unregistered_user
        } else {
            R.string.form_label_contact_other_number
        }
        return getString(label)
    }

    fun resolveDisplayName(msisdn: String, name: String, registrationStatus: Addressee.RegistrationStatus): String {
        // Order matters. Unregistered is checked before login, so an unregistered recipient gets
        // the contact label even when logged out.
        return when {
            //If not registered show the contact label
            registrationStatus == Addressee.RegistrationStatus.Unregistered -> resolveContactLabel(msisdn)
            //If not logged in show the msisdn label
            !CommonUtils.isLoggedInAndReady() -> resolveMsisdnLabel(msisdn)

            //If registered show name. If blank show the contact label
            registrationStatus == Addressee.RegistrationStatus.Registered -> {
                // resolveContactLabel runs as an argument even when name is not blank.
                CommonUtils.orDefaultIfBlank(
                    name,
                    resolveContactLabel(msisdn)
                )
            }
            //All others show the msisdn label
            else -> resolveMsisdnLabel(msisdn)
        }
    }

    /**
     * Resolve the label of the contact for a given msisdn
     *
     * @param msisdn the msisdn to resolve the label
     * @return the respective label
     */
    fun resolveMsisdnLabel(msisdn: String): String {
        val storageManager = AppManager.getInstance().userSession
        // The session number is read on every call, so a changed session is picked up on the next
        // bind.
        val sessionMsisdn = storageManager.getIdentifier().orEmpty()

        val fieldName = if (MsisdnUtils.isSameNumber(msisdn, sessionMsisdn)) {
            R.string.form_label_contact_my_number
        } else {
            R.string.form_label_contact_other_number
        }
        return getString(fieldName)
    }

    fun getString(@StringRes resId: Int): String {
        return itemView.context.getString(resId)
    }
}
