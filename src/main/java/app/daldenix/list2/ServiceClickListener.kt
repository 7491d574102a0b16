/*
 * Forwards a highlighted service tap to the holder's listener, passing the mini app captured at
 * bind.
 */
package app.daldenix.list2

import android.view.View
import app.form.value.MiniApp

class ServiceClickListener(
    val holder: ServiceHighlightedViewHolder,
    private val item: MiniApp
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.listener.onItemClick(item)
    }

}
