/*
 * Handles the add button on the phone-entry screen. It turns the typed number into a contact with
 * an empty name and registers it in the picker view model it shares with the parent screen. It
 * then republishes the sectioned contact list, checks the new contact and returns to the previous
 * screen.
 */
package app.contacts

import android.view.View
import app.bundle.action.ContactBean
import app.contacts.favourites.ContactListInfo
import app.livedata.ConsumableEvent

class AddNumberClickListener(
    private val fragment: EnterPhoneNumberFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.logger.debug("Add number button pressed. msisdn=" + fragment.msisdn)
        val viewModel = fragment.viewModel
        val msisdn = fragment.msisdn
        viewModel.repository.verbose("enterPhoneNumber msisdn=$msisdn")
        val empty = ContactBean("", msisdn, false)

        // contains and indexOf use ContactBean equality, so these checks keep each list free of a
        // second entry for the same bean.
        if (!viewModel.excludedContacts.contains(empty))
            viewModel.excludedContacts.add(empty)

        if (!viewModel.contacts.contains(empty))
            viewModel.contacts.add(empty)
        else {
            // When the number is already listed, its stored label is copied onto the new bean so
            // that onContactChecked receives the existing label.
            val label = viewModel.contacts[viewModel.contacts.indexOf(empty)].label
            empty.label = label
        }

        viewModel.allContactsLive.setValue(
            ContactListInfo(
                true,
                viewModel.sectionContactList(viewModel.contacts)
            )
        )
        viewModel.onContactChecked(empty)
        viewModel.mutableCount.setValue(ConsumableEvent(2))
        // Navigation comes last, so the parent screen sees the updated lists and count once it is
        // shown again.
        fragment.requireActivity().onBackPressed()
    }
}
