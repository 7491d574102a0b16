/*
 * Holds one row of the services list, finding its title, subtitle and image views lazily, so each
 * lookup runs once per holder, on first access, and is then reused.
 */
package app.services

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

/**
 * Cached view holder for all available application services
 */
class ServiceViewHolder(view: View, val listener: ServiceClickListener) :
    RecyclerView.ViewHolder(view) {

    // region Views
    val titleView: LibTextView by lazy {
        itemView.findViewById<LibTextView>(R.id.serviceTitle)
    }
    val subtitleView: LibTextView by lazy {
        itemView.findViewById<LibTextView>(R.id.servicesSubTitle)
    }
    val imageView: AppCompatImageView by lazy {
        // The constructor's view is the same object as itemView, so this lookup matches the two
        // above.
        view.findViewById<AppCompatImageView>(R.id.serviceImage)
    }
    // endregion
}
