/*
 * Shows invite entries as contact bubbles, drawing each null entry as an empty dotted placeholder.
 * getItemCount caps how many positions are bound. onBindViewHolder shows a "+N" counter on the
 * last bound position when there are more than fifteen non-null entries.
 */
package referral.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.InvitesEntry
import app.config.orDefaultIfBlank
import app.config.setVisibilityDefault
import app.config.setVisibilityOrInvisible
import com.ixvoza.mpesa.R

class ReferralContactAdapter(private val items: ArrayList<InvitesEntry?>, private val context: Context) : RecyclerView.Adapter<ReferralContactAdapter.ContactViewHolder>() {

    /**
     * Number of non-null entries shown before the rest are summarised by the counter.
     */
    private val displayLimit = 15

    /**
     * Examples: 20 non-null and no nulls gives 15; 14 non-null and 3 null gives min(16, 17) = 16;
     * 10 entries in total gives 10.
     */
    override fun getItemCount(): Int {
        val size = items.filterNotNull().size
        val extraCount = items.count() - size
        if (size >= displayLimit && extraCount == 0)
            return displayLimit
        else if (size + extraCount >= displayLimit)
            return minOf(displayLimit + 1, items.count())
        else
            return items.count()
    }
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val entry = items[position]
        if (entry != null) {
            holder.nameView.setVisibilityDefault(true)
            holder.nameView.text = orDefaultIfBlank(entry.receiver?.firstName, entry.receiver?.msisdn ?: "")
            // Real entries get the red circle and contact icon. Placeholders switch to the dotted
            // circle below, and because holders are recycled each branch must set every view.
            holder.colourView.setBackgroundResource(R.drawable.circle_red)
            holder.iconView.setVisibilityDefault(true)
            holder.iconView.setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_contact))
        } else {
            holder.nameView.setVisibilityOrInvisible(false, true)
            holder.iconView.setVisibilityDefault(false)
            holder.colourView.setBackgroundResource(R.drawable.circle_dotted)
        }
        // With 20 non-null entries and 15 positions, position 14 shows "+5".
        if (itemCount == (position + 1) && items.filterNotNull().size > displayLimit) {
            holder.counterView.text = String.format("+%1s", items.filterNotNull().size - displayLimit)
            holder.counterView.setVisibilityDefault(true)
        } else
            holder.counterView.setVisibilityDefault(false)
        // The check icon is shown only for real entries, never for placeholders.
        holder.checkView.setVisibilityDefault(entry != null)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_referral_contact_item, parent, false)
        return ContactViewHolder(v)
    }

    inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.contactName)
        val colourView: ImageView = itemView.findViewById(R.id.contactColour)
        val iconView: ImageView = itemView.findViewById(R.id.contactIcon)
        val counterView: TextView = itemView.findViewById(R.id.contactCounter)
        val checkView: ImageView = itemView.findViewById(R.id.contactCheckIcon)
    }
}
