/*
 * Lets ListAdapter match PickedBusinessData rows by full equality and treat matched rows as
 * unchanged when their shortCode and name agree.
 */
package app.businesses.pickable.list

import androidx.recyclerview.widget.DiffUtil
import app.bill.selection.PickedBusinessData

class BusinessDiffCallback: DiffUtil.ItemCallback<PickedBusinessData>() {
    override fun areItemsTheSame(oldItem: PickedBusinessData, newItem: PickedBusinessData): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: PickedBusinessData, newItem: PickedBusinessData): Boolean {
        return oldItem.shortCode == newItem.shortCode && oldItem.name == newItem.name
    }
}
