/*
 * Shows a bundle's plan parts as a row of cells, each with a localized value, a unit label and an
 * icon chosen by type. The outer holder only exposes its nested RecyclerView, and
 * BundlePlanAdapter fills that list from a SubBundleType list. The adapter creates
 * BundlePlanViewHolder cells whose views are found by id. Each cell's width is set to a third of
 * the list's measured width when it is created, so three cells share the row.
 */
package app.confirmation.bundle.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.SubBundleType
import app.config.lazyDefault
import app.mpesa.ui.StringResources
import com.ixvoza.mpesa.R

class BundlePlansHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val recyclerView: RecyclerView by lazyDefault { view.findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * Adapter for the buy bundle items, in our case will be:
     * text + icon -> SMS
     * text + icon -> calls
     * text + icon -> DATA
     */
    inner class BundlePlanAdapter(private val items: List<SubBundleType>, private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever builds BundlePlanViewHolder.
            val planHolder = holder as BundlePlanViewHolder
            val item = items[position]
            planHolder.value.text =  StringResources.localizedString(planHolder.itemView.context, item.key)
            // The when both sets the unit text for SMS, CALLS or DATA and yields that type's
            // drawable id; any other type gets no unit text and 0.
            val icon =
                when (item.type) {
                    SubBundleType.Type.SMS -> {
                        planHolder.unit.text = planHolder.view.context.getString(R.string.bundles_sms_unit)
                        R.drawable.ic_bundle_sms
                    }

                    SubBundleType.Type.CALLS -> {
                        planHolder.unit.text = planHolder.view.context.getString(R.string.bundles_calls_unit)
                        R.drawable.ic_bundle_calls
                    }

                    SubBundleType.Type.DATA -> {
                        planHolder.unit.text = planHolder.view.context.getString(R.string.bundles_data_unit)
                        R.drawable.ic_bundle_data
                    }

                    else -> {
                        0
                    }
                }

            // 0 marks no icon, so setImageResource is skipped for types outside the three.
            if (icon != 0)
                planHolder.icon.setImageResource(icon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflated against parent without attaching it; the width split below uses integer
            // division, so a 1000 px parent gives 333 px cells.
            val view = LayoutInflater.from(context).inflate(R.layout.confirmation_item_bundle_plan, parent, false)
            //measure the parent view to split in 3 columns
            view.layoutParams.width = parent.measuredWidth / 3
            return BundlePlanViewHolder(view)
        }
    }

    class BundlePlanViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val unit: AppCompatTextView by lazyDefault { view.findViewById(R.id.bundlePlanUnit) }
        val value: AppCompatTextView by lazyDefault { view.findViewById(R.id.bundlePlanValue) }
        val icon: ImageView by lazyDefault { view.findViewById(R.id.bundlePlanIcon) }
    }
}
