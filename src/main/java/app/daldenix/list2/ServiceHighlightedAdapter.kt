/*
 * Shows highlighted mini apps as fixed-width cards, each with a rounded background image, an icon,
 * a title and a beta badge. onCreateViewHolder sizes each card from the parent's measured width,
 * and onBindViewHolder fills in the views and starts two Glide loads. Taps reach the
 * ItemClickListener through ServiceClickListener and the holder. List updates go through the
 * ListAdapter differ with MiniAppDiffCallback.
 */
package app.daldenix.list2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.config.CommonUtils
import app.form.value.MiniApp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ixvoza.mpesa.R

class ServiceHighlightedAdapter(
    private val context: Context,
    private val listener: ItemClickListener,
) : ListAdapter<MiniApp, RecyclerView.ViewHolder>(MiniAppDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates
        // ServiceHighlightedViewHolder.
        val typedHolder = holder as ServiceHighlightedViewHolder
        val item = getItem(position)

        typedHolder.serviceTitle.text = item.title
        CommonUtils.setVisibilityDefault(typedHolder.serviceStatus, isBetaMiniApp(item))

        // Replaced on every bind, so a recycled card reports the item it currently shows.
        typedHolder.itemView.setOnClickListener(
            ServiceClickListener(
                typedHolder,
                item
            )
        )

        Glide.with(typedHolder.itemView)
            .load(item.backgroundUrl)
            .placeholder(R.drawable.bg_highlighted_service_placeholder)
            .error(R.drawable.bg_highlighted_service_placeholder)
            .transform(
                CenterCrop(), RoundedCorners(
                    typedHolder.itemView.context.resources.getDimension(R.dimen.round_corners_size)
                        .toInt()
                )
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(typedHolder.serviceBackground)

        // The icon is cropped but not rounded, and it falls back to the generic services
        // placeholder.
        Glide.with(typedHolder.itemView)
            .load(item.iconUrl)
            .placeholder(R.drawable.ic_services_placeholder)
            .error(R.drawable.ic_services_placeholder)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(typedHolder.serviceIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.service_highlighted_item, parent, false)
        // layoutParams exists because the view was inflated against the parent. The width is
        // worked out once, here: a 1000 px parent gives 433 px cards. It is not recomputed on
        // bind.
        view.layoutParams.width = (parent.measuredWidth * widthRatio).toInt()
        return ServiceHighlightedViewHolder(view, listener)
    }

    // share of the parent's width taken by each highlighted item
    private val widthRatio = 0.433

}
