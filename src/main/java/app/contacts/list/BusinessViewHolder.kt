/*
 * Caches the views of a business row and sets its two caption labels once, at construction. Most
 * views are Lazy objects that are looked up the first time .value is read. The holder also carries
 * the picker tab, activity type and listener, which BusinessClickListener and
 * ContactSelectClickListener read when the row is tapped.
 */
package app.contacts.list

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactActivityType
import app.contacts.PickerTab
import com.ixvoza.mpesa.R

class BusinessViewHolder(
    view: View,
    val contactsListType: PickerTab,
    val activityType: ContactActivityType,
    val listener: ContactActionListener
) : RecyclerView.ViewHolder(view) {

    val businessName: Lazy<AppCompatTextView> = lazy {
        view.findViewById(R.id.businessName)
    }
    val shortCode: Lazy<AppCompatTextView> = lazy {
        view.findViewById(R.id.shortCode)
    }

    /**
     * Uses by delegation, unlike its siblings, so callers treat it as a plain View with no .value.
     */
    val meterNoGroup: View by lazy {
        view.findViewById(R.id.meterNoGroup)
    }

    val shortCodeNoGroup: Lazy<View> = lazy {
        view.findViewById(R.id.shortCodeNoGroup)
    }

    val reference: Lazy<AppCompatTextView> = lazy {
        view.findViewById(R.id.reference)
    }

    val businessImage: Lazy<ImageView> = lazy {
        view.findViewById(R.id.businessImage)
    }

    val iconFavourites: Lazy<ImageView> = lazy {
        view.findViewById(R.id.iconFavourites)
    }

    /**
     * Runs at construction, so the layout must contain shortCodeLabel and referenceLabel. Inside
     * apply, context resolves to each text view's own context.
     */
    init {
        view.findViewById<AppCompatTextView>(R.id.shortCodeLabel).apply {
            text = context.getString(R.string.business_row_short_code)
        }
        view.findViewById<AppCompatTextView>(R.id.referenceLabel).apply {
            text = context.getString(R.string.business_row_reference)
        }
    }
}
