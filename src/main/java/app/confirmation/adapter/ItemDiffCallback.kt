package app.confirmation.adapter

import app.forms.input.InputField
import s.t.a.n.d

/**
 * Item a compares whole InputField values with ==, so it follows InputField's equals; item b
 * matches on id alone.
 */
class ItemDiffCallback : d<InputField>() {

    override fun a(oldItem: InputField, newItem: InputField): Boolean = oldItem == newItem
    override fun b(oldItem: InputField, newItem: InputField): Boolean = oldItem.id == newItem.id
}
