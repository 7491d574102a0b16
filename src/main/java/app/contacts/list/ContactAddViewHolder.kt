/*
 * Row holder for the add-contact item; its text and icon views are looked up lazily on first
 * access, and the click listener is kept for binding code.
 */
package app.contacts.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R

class ContactAddViewHolder(
    view: View,
    context: Context,
    val listener: ContactActionListener
) : RecyclerView.ViewHolder(view) {

    val addContactText: Lazy<AppCompatTextView> = lazy {
        itemView.findViewById(R.id.textAddContactItem)
    }
    val addContactIcon: Lazy<ImageView> = lazy { itemView.findViewById(R.id.addContactIcon) }

}
