package app.ui.decor

import androidx.recyclerview.widget.RecyclerView

/**
 * Implemented by adapters that keep the divider of [ItemDivider] off some rows.
 */
interface DividerFilter {
    fun shouldSkip(position: Int, parent: RecyclerView): Boolean
}
