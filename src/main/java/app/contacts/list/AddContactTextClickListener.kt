/*
 * Turns a tap on the add-contact text into a contact-info request that carries a newly
 * constructed, empty ContactBean.
 */
package app.contacts.list

import android.view.View
import app.bundle.action.ContactBean

class AddContactTextClickListener(
    val holder: AddContactViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.listener.onContactInfoRequested(ContactBean())
    }
}
