/*
 * Shows a mutable list of ActionListItem entries as rows inflated from customize_menu_list_row,
 * each held by a CustomMenuRowHolder. Binding a row sets its title from the item's nameKey. It
 * also wires the row's drag area to the ItemTouchHelper through a RowTouchListener and its replace
 * text to the RowActionListener through a RowClickListener. As a DividerFilter it returns false
 * for every position, so no row is excluded from divider drawing.
 */
package app.ui.customize.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.ActionListItem
import app.config.injectLogger
import app.customize.menu.RowActionListener
import app.dashboard.customize.row.CustomMenuRowHolder
import app.dashboard.customize.row.RowClickListener
import app.dashboard.customize.row.RowTouchListener
import app.mpesa.ui.StringResources
import app.ui.decor.DividerFilter
import com.ixvoza.mpesa.R
import androidx.recyclerview.widget.ItemTouchHelper

class CustomizeMenuAdapter(private val clickListener: RowActionListener,
        private val touchListener: ItemTouchHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        DividerFilter {

    val adapterHelper = injectLogger()

    /**
     * Row count and binding both read this list directly, so any change to it has to be followed
     * by the matching RecyclerView notify call before the screen reflects it.
     */
    var items : MutableList<ActionListItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is CustomMenuRowHolder) {
            val item = items[position]
            holder.titleText.text = StringResources.getString(holder.rowView.context, nameKey = item.nameKey)
            holder.dragArea.setOnTouchListener(RowTouchListener(holder, touchListener))
            holder.replaceText.setOnClickListener(RowClickListener(holder, clickListener))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.customize_menu_list_row, parent, false)
        return CustomMenuRowHolder(view)
    }

    override fun shouldSkip(position: Int, parent: RecyclerView): Boolean {
        return false
    }

}
