/*
 * Reacts to contact-picker events on the done screen by opening the contact info screen for the
 * contact type fixed at construction. Other values do nothing.
 */
package app.dashboard.movemoney

import androidx.lifecycle.Observer
import app.bundle.action.ContactBean
import app.contacts.favourites.ContactsPickerEvent
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity

internal class ContactActionObserver<T>(private val fragment: MoveMoneyDoneFragment, private val contactType: ContactBean.ContactType) : Observer<T> {

    override fun onChanged(t: T) {
        when (t) {
            is ContactsPickerEvent.ApproachWarningEvent -> {
                // Only the warning passes the current and maximum sizes on to the screen.
                fragment.startActivity(ContactInfoActivity.newIntent(fragment.requireContext(), contactType, t.currentSize, t.maxSize))
            }
            is ContactsPickerEvent.DismissEvent -> {
                fragment.startActivity(ContactInfoActivity.newIntent(fragment.requireContext(), contactType))
            }
        }
    }

}
