package app.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.resolveImageUrl
import app.form.value.DiscoverItem
import b.d.a.c
import b.d.a.n.w.c.i
import b.d.a.n.w.c.y
import b.d.a.r.e
import com.ixvoza.mpesa.R
import s.i.j.l

internal class DiscoverAdapter(val items: ArrayList<DiscoverItem>, private val context: Context) : RecyclerView.Adapter<DiscoverViewHolder>() {
    val requestOptions = e().z(i(), y(context.resources.getDimension(R.dimen.discover_card_corners).toInt()))

    /**
     * Zero means not yet measured. Once set, every row is given exactly this many lines, so all
     * cards match in height.
     */
    var lines = 0

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): DiscoverViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_discover_item, parent, false
        )
        return DiscoverViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiscoverViewHolder, position: Int) {
        if (lines == 0) {
            // Items stay hidden until the shared line count has been measured
            holder.itemView.visibility = View.GONE
            // Each hidden bind creates its own updater. Repeats are harmless because an updater
            // only raises lines.
            l.a(holder.description, LineCountUpdater(holder.description,this,holder))
        } else {
            holder.itemView.visibility = View.VISIBLE
            // A fixed line count keeps the card height the same whether the description is short
            // or long.
            holder.description.setLines(lines)
            holder.description.text = items[position].description
            holder.title.text = items[position].title
            // A null listener clears any handler left on a recycled card.
            holder.card.setOnClickListener(items[position].clickListener)
            c.e(context).q(items[position].imageUrl?.resolveImageUrl()).h(R.drawable.ic_squircle_generic).C_2(requestOptions).G(holder.image)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
