/*
 * Forwards a row checkbox change to onContactChecked only when it differs from the contact's
 * selected flag, so rebinding a row stays silent.
 */
package app.contacts.list

import android.widget.CompoundButton

class ContactCheckedChangeListener(private val holder: ContactViewHolder) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (holder.contact.selected != isChecked) {
            holder.listener.onContactChecked(holder.contact)
        }
    }
}
