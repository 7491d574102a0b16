/*
 * Forwards a tap on the add-contact icon to the holder's listener as a refresh request.
 */
package app.contacts.list

import android.view.View

class AddContactIconClickListener(
    val holder: AddContactViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.listener.onRefresh()
    }
}
