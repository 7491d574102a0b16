/*
 * Callback through which a list row reports the tapped mini app.
 */
package app.daldenix.list2

import app.form.value.MiniApp

interface ItemClickListener {

    fun onItemClick(item: MiniApp)

}
