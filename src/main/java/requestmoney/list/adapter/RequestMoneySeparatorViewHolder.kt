/*
 * Holds a section header row and exposes its R.id.section text view through a lazyDefault
 * delegate, so the adapter can set the section title.
 */
package requestmoney.list.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import com.ixvoza.mpesa.R

internal class RequestMoneySeparatorViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val sectionView: AppCompatTextView by lazyDefault {
        view.findViewById<AppCompatTextView>(R.id.section)
    }

}
