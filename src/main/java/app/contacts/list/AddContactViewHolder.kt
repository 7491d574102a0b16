/*
 * Keeps the add-contact row's view references and the listener that both add-contact click
 * listeners reach through this holder.
 */
package app.contacts.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

class AddContactViewHolder(
    view: View,
    context: Context, val listener: ContactActionListener

) : RecyclerView.ViewHolder(view) {

    /**
     * Both views are wrapped in Lazy, so callers read them through .value and each lookup runs on
     * first access.
     */
    val textAddContact = lazy {
        itemView.findViewById<AppCompatTextView>(R.id.textAddContactItem)
    }
    val addContactIcon = lazy {
        itemView.findViewById<ImageView>(R.id.addContactIcon)
    }

}
