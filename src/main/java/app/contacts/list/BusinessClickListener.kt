/*
 * Routes a tap on a business row by the holder's activity type: in MANAGE_BUSINESSES mode it asks
 * for the contact's info, and in every other mode it reports a plain click.
 */
package app.contacts.list

import android.view.View
import app.bundle.action.ContactBean
import app.contacts.ContactActivityType

class BusinessClickListener(
    val holder: BusinessViewHolder,
    val contact: ContactBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.activityType == ContactActivityType.MANAGE_BUSINESSES) {
            holder.listener.onContactInfoRequested(contact)
        } else {
            holder.listener.onContactClicked(contact)
        }
    }
}
