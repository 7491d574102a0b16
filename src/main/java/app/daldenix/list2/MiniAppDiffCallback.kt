/*
 * Tells the list differ that two entries are the same row when their ids match, and that a row
 * needs no rebind when the two entries are equal.
 */
package app.daldenix.list2

import androidx.recyclerview.widget.DiffUtil
import app.form.value.MiniApp

class MiniAppDiffCallback : DiffUtil.ItemCallback<MiniApp>() {

    override fun areItemsTheSame(oldItem: MiniApp, newItem: MiniApp) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: MiniApp, newItem: MiniApp) = oldItem == newItem
}
