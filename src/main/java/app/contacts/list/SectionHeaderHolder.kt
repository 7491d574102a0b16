/*
 * Holds a section-header row's view and exposes its section label text view, looked up by id
 * through lazyDefault.
 */
package app.contacts.list

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import app.config.CommonUtils.lazyDefault

class SectionHeaderHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    val sectionLabel = lazyDefault { view.findViewById<AppCompatTextView>(R.id.section) }
}
