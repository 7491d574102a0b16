/*
 * Builds a warning dialog about the contacts or businesses limit from fragment arguments. A
 * max_size of -1 selects the limit-reached title and message, and any other value selects the
 * approaching-limit texts, with contact_type choosing contact or business wording.
 */
package app.contacts

import app.bundle.action.ContactBean
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

/**
 * Dialog warning that the contacts or businesses limit is near or has been reached.
 */
class ContactLimitDialog : BaseErrorFragment("ContactLimitDialog") {

    // ********************************** Base Fragment methods ********************************** //

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun getTitle(): String = if (arguments?.getInt("max_size") == -1) {
        getString(R.string.contact_favorite_limit_reached_title)
    } else {
        getString(R.string.contact_approaching_limit_title)
    }

    override fun getMessage(): CharSequence? {
        // A negative contact_type keeps CONTACT, and otherwise the int indexes
        // ContactType.values(). Without arguments the type is null, so the business texts apply.
        val contactType: ContactBean.ContactType? = arguments?.let { args ->
            var type = ContactBean.ContactType.CONTACT
            val index = args.getInt("contact_type")
            if (index >= 0) type = ContactBean.ContactType.values()[index]
            type
        }
        val size = arguments?.getInt("max_size")
        // Like the title, a max_size of -1 (no sizes given) means the limit is reached.
        return if (size == -1) {
            if (contactType == ContactBean.ContactType.CONTACT) {
                getString(R.string.contact_favorite_limit_reached_message)
            } else {
                getString(R.string.business_reached_limit_description)
            }
        } else if (contactType == ContactBean.ContactType.CONTACT) {
            // For a contact with current_size 8 and max_size 10, the approaching message is
            // formatted with 8, then 10.
            getString(R.string.contact_approaching_limit_message, requireArguments().getInt("current_size"), requireArguments().getInt("max_size"))
        } else {
            getString(R.string.business_approaching_limit_message, requireArguments().getInt("current_size"), requireArguments().getInt("max_size"))
        }
    }

    override fun getPrimaryButton(): ButtonConfig = ButtonConfig(
        ButtonStyle.CONFIRMATION,
        getString(R.string.ok)
    ) {
        // Confirming closes the whole hosting activity, not just the dialog.
        activity?.finish()
    }
}
