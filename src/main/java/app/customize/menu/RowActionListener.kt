/*
 * Receives the adapter position of a clicked row from RowClickListener.
 */
package app.customize.menu

interface RowActionListener {
    fun onItemClick(position: Int)
}
