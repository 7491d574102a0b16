/*
 * Tells DiffUtil two rows are the same item when their contact types match and the beans are
 * equal, and that contents differ only through label, favourite or selected.
 */
package app.contacts.list

import androidx.recyclerview.widget.DiffUtil
import app.bundle.action.ContactBean

class ContactDiffCallback : DiffUtil.ItemCallback<ContactBean>() {

    override fun areItemsTheSame(oldItem: ContactBean,
        newItem: ContactBean): Boolean =
        oldItem.contactType == newItem.contactType && oldItem == newItem

    override fun areContentsTheSame(oldItem: ContactBean,
        newItem: ContactBean): Boolean = oldItem.label == newItem.label &&
            oldItem.isFavorite == newItem.isFavorite &&
            oldItem.selected == newItem.selected
}
