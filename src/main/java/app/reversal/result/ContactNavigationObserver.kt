/*
 * Turns contact-picker events into navigation to the contact info screen. A warning event passes
 * the current and maximum sizes, a dismiss event passes only the contact type, and any other
 * value, including null, is ignored. The fragment supplies the context and starts the activity.
 */
package app.reversal.result

import androidx.lifecycle.Observer
import app.bundle.action.ContactBean
import app.contacts.favourites.ContactsPickerEvent
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity

internal class ContactNavigationObserver<T>(
    private val fragment: PaymentConfirmFragment,
    private val contactType: ContactBean.ContactType,
) : Observer<T> {
    @Override
    override fun onChanged(value: T) {
        (value as ContactsPickerEvent?).also { result ->
            when (result) {
                is ContactsPickerEvent.ApproachWarningEvent -> fragment.startActivity(
                    ContactInfoActivity.newIntent(
                        context = fragment.requireContext(),
                        contactType = contactType,
                        currentSize = result.currentSize,
                        maxSize = result.maxSize,
                    ),
                )

                is ContactsPickerEvent.DismissEvent -> fragment.startActivity(
                    ContactInfoActivity.newIntent(
                        context = fragment.requireContext(),
                        contactType = contactType,
                    ),
                )

                else -> Unit
            }
        }
    }

}
