/*
 * Passes a tap on the enter-phone-number row to onAddPhoneNumberClicked.
 */
package app.contacts.list

import android.view.View

class EnterPhoneClickListener(private val holder: ContactAddViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.listener.onAddPhoneNumberClicked()
    }
}
