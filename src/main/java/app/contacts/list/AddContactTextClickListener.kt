package app.contacts.list

import android.view.View

class AddContactTextClickListener(
    val holder: AddContactViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null contact means no existing contact is attached to the request.
        holder.listener.onContactInfoRequested(null)
    }
}
