package app.contacts.list

import androidx.recyclerview.widget.DiffUtil
import app.bundle.action.ContactBean

class ContactDiffCallback : DiffUtil.ItemCallback<ContactBean>() {

    /**
     * A change in favourite or selected state makes this a different item, so the row is replaced
     * rather than updated.
     */
    override fun areItemsTheSame(oldItem: ContactBean,
        newItem: ContactBean): Boolean = oldItem == newItem &&
            oldItem.isFavorite == newItem.isFavorite &&
            oldItem.selected == newItem.selected

    override fun areContentsTheSame(oldItem: ContactBean,
        newItem: ContactBean): Boolean =
        oldItem.contactType == newItem.contactType
}
