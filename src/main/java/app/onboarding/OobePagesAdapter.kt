/*
 * Feeds the OOBE page list to the ViewPager2: each page inflates layout_oobe_page, and binding
 * copies the icon, title and subtitle of items[position] into it.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.OobeFragment.OobePageItem
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.layout_oobe_page.view.*

class OobePagesAdapter(private var items: List<OobePageItem>) : RecyclerView.Adapter<OobePagesAdapter.OobePageViewHolder>() {
    inner class OobePageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OobePageViewHolder {
        return OobePageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_oobe_page,
                parent,
                false
            )
        )
    }

    // position is always below items.size, because getItemCount reports that size.
    override fun onBindViewHolder(holder: OobePageViewHolder, position: Int) {
        val item: OobePageItem = items[position]
        holder.itemView.oobeIcon.setImageResource(item.icon)
        holder.itemView.oobeTitle.text = item.title
        holder.itemView.oobeMessage.text = item.subTitle
    }
}
