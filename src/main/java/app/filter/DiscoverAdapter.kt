/*
 * Binds DiscoverItem cards into a RecyclerView and gives every card's description the same fixed
 * line count. While `lines` is 0, each bound row is hidden and a LineCountUpdater is queued to run
 * just before that row's description view draws. The updater measures every item, stores the
 * result in `lines` and calls notifyDataSetChanged. After that, rows bind normally with text,
 * click listener and image.
 */
package app.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.resolveImageUrl
import app.form.value.DiscoverItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixvoza.mpesa.R
import androidx.core.view.OneShotPreDrawListener

internal class DiscoverAdapter(val items: ArrayList<DiscoverItem>, private val context: Context) : RecyclerView.Adapter<DiscoverViewHolder>() {
    /**
     * Shared by every image load: center-crop first, then round the corners by the
     * discover_card_corners dimension, truncated from float pixels to int.
     */
    val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(context.resources.getDimension(R.dimen.discover_card_corners).toInt()))

    /**
     * The line count every description is set to; 0 means not measured yet. LineCountUpdater only
     * ever raises it, so once it is nonzero rows bind directly.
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
            // Every row bound while `lines` is 0 queues its own updater, so several measuring
            // passes can run; because each pass only raises `lines`, later passes cannot shrink
            // the result.
            OneShotPreDrawListener.add(holder.description, LineCountUpdater(holder.description,this,holder))
        } else {
            holder.itemView.visibility = View.VISIBLE
            // A fixed line count gives every card the same description height whatever the length
            // of its text.
            holder.description.setLines(lines)
            holder.description.text = items[position].description
            holder.title.text = items[position].title
            holder.card.setOnClickListener(items[position].clickListener)
            // The URL goes through resolveImageUrl before loading; failed loads show
            // ic_squircle_generic.
            Glide.with(context).load(items[position].imageUrl?.resolveImageUrl()).error(R.drawable.ic_squircle_generic).apply(requestOptions).into(holder.image)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
