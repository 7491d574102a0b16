/*
 * Turns a tap into a PICK_CONTACT pick request on the owning holder's writer, keyed by the
 * captured input's id. The view argument is unused.
 */
package app.confirmation.bundle.ui

import android.view.View
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField

internal class ContactPickClickListener(
    private val owner: ContactInputHolder,
    private val item: InputField.ContactInput
) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.listener.putPickRequest(item.inputId, TransactionFieldWriter.PickRequestType.PICK_CONTACT)
    }

}
