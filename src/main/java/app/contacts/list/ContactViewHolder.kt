/*
 * Holds a contact row's views together with the per-list flags and listener given at construction.
 * Most views are Lazy and are read through .value. The contact field must be assigned before it is
 * read, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.contacts.list

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.ContactBean
import app.contacts.ContactActivityType
import com.ixvoza.mpesa.R

class ContactViewHolder(
    view: View,
    val activityType: ContactActivityType,
    val hasContactsPermission: Boolean,
    val checkboxVisible: Boolean,
    val listener: ContactActionListener
) : RecyclerView.ViewHolder(view) {

    val contactName: Lazy<AppCompatTextView> = lazy {
        view.findViewById(R.id.contactName)
    }

    val contactNameBold: Lazy<AppCompatTextView> = lazy {
        view.findViewById(R.id.contactNameBold)
    }

    val contactDetail: Lazy<AppCompatTextView> = lazy {
        view.findViewById(R.id.contactDetail)
    }

    val contactPhoto: Lazy<ImageView> = lazy {
        view.findViewById(R.id.contactPhoto)
    }

    /**
     * This is a delegated property, so callers use it directly as an ImageView without .value.
     */
    val iconFavourites: ImageView by lazy {
        view.findViewById(R.id.iconFavourites)
    }

    val checkbox: Lazy<AppCompatCheckBox> = lazy {
        view.findViewById(R.id.checkbox)
    }

    lateinit var contact: ContactBean

}
