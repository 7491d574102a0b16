/*
 * Row holder for a label and a value, with a progress bar that takes the value's place while
 * loading.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import app.config.visibilityDefault
import app.config.visibilityOrInvisible
import com.ixvoza.mpesa.R

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val infoLabel: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.infoLabel) }
    private val infoValue: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.infoValue) }
    private val progressBar: ProgressBar by lazyDefault { itemView.findViewById(R.id.progressBar) }

    val label: AppCompatTextView
        get() = infoLabel

    val value: AppCompatTextView
        get() = infoValue

    /**
     * The two calls get opposite flags. Loading true shows the progress bar and hides the value;
     * false shows the value and hides the bar.
     */
    fun setLoading(isLoading: Boolean) {
        progressBar.visibilityDefault(isLoading)
        infoValue.visibilityOrInvisible(!isLoading, true)
    }
}
