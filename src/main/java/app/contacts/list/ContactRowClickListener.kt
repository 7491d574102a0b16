/*
 * Handles a tap on a contact row: in multi-select mode it flips the row's checkbox, whose change
 * listener then reports the check; otherwise it reports a plain contact click.
 */
package app.contacts.list

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.contacts.ContactActivityType

class ContactRowClickListener(private val holder: ContactViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.activityType == ContactActivityType.SELECT_MULTIPLE_CONTACT) {
            val multipleContactCheckBox = holder.checkbox.value as AppCompatCheckBox
            multipleContactCheckBox.isChecked =
                (holder.checkbox.value as AppCompatCheckBox).isChecked.not()
        } else {
            holder.listener.onContactClicked(holder.contact)
        }
    }
}
