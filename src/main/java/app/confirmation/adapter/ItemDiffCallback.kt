/*
 * Lets DiffUtil match InputField rows by id, and counts a matched row as unchanged only when the
 * old and new fields are equal.
 */
package app.confirmation.adapter

import app.forms.input.InputField
import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<InputField>() {

    override fun areContentsTheSame(oldItem: InputField, newItem: InputField): Boolean = oldItem == newItem
    override fun areItemsTheSame(oldItem: InputField, newItem: InputField): Boolean = oldItem.id == newItem.id
}
