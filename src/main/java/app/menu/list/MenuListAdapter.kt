package app.menu.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.getDrawableResourceId
import app.menu.item.MenuItems
import app.mpesa.ui.StringResources
import app.ui.decor.DividerFilter
import b.a.a.a.a.menulist.viewholder.CurrentBalanceViewHolder
import b.a.a.a.a.menulist.viewholder.MenuItemClickListener
import b.a.a.a.a.menulist.viewholder.MenuItemViewHolder
import b.a.a.a.a.menulist.viewholder.SeparatorViewHolder
import b.a.a.a.a.menulist.viewholder.SubItemClickListener
import b.a.a.a.a.menulist.viewholder.TextDescriptionViewHolder
import b.a.a.a.a.menulist.viewholder.TitleSubtitleViewHolder
import com.ixvoza.mpesa.R

/**
 * Shows the items of one menu page: section separators, plain rows (with a chevron when the row
 * opens a sub page), bundle rows with a description, a balance row and the app info footer.
 */
class MenuListAdapter(private val listener: MenuItemListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), DividerFilter {

    private var items: List<MenuItems.MenuItem> = emptyList()

    fun setMenuItems(page: MenuItems.MenuItem.ListMenuItem) {
        items = page.items.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is MenuItems.MenuItem.SeparatorMenuItem -> TYPE_SEPARATOR
        is MenuItems.MenuItem.CurrentBalance -> TYPE_BALANCE
        is MenuItems.MenuItem.BundleMenuItem -> TYPE_DESCRIPTION
        is MenuItems.MenuItem.AppInfoMenuItem -> TYPE_APP_INFO
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SEPARATOR -> SeparatorViewHolder(inflater.inflate(R.layout.menu_list_separator, parent, false))
            TYPE_BALANCE -> CurrentBalanceViewHolder(inflater.inflate(R.layout.menu_list_current_balance, parent, false))
            TYPE_DESCRIPTION -> TextDescriptionViewHolder(inflater.inflate(R.layout.menu_list_text_description, parent, false))
            TYPE_APP_INFO -> TitleSubtitleViewHolder(inflater.inflate(R.layout.menu_list_title_subtitle, parent, false))
            else -> MenuItemViewHolder(inflater.inflate(R.layout.menu_list_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        val text = item.label
            ?: (item as? MenuItems.MenuItem.CurrencySelectorItem)?.let { context.getString(it.stringResId, it.currency) }
            ?: StringResources.getString(context, item.stringResId,
            (item as? MenuItems.MenuItem.ListCustomActionItem)?.nameKey)
        when (holder) {
            is SeparatorViewHolder -> holder.separatorView.text = text
            is CurrentBalanceViewHolder -> holder.currentBalanceView.text = text
            is TextDescriptionViewHolder -> {
                holder.textView.text = text
                holder.descriptionView.text = (item as MenuItems.MenuItem.BundleMenuItem).description
                holder.descriptionView.visibility = if (item.description.isEmpty()) View.GONE else View.VISIBLE
                holder.view.setOnClickListener(SubItemClickListener(listener, item))
            }
            is TitleSubtitleViewHolder -> {
                val info = item as MenuItems.MenuItem.AppInfoMenuItem
                holder.titleView.text = context.getString(R.string.menu_app_version, info.appVersion)
                holder.subtitleView.text = context.getString(R.string.menu_app_copyright, info.copyrightYear)
            }
            is MenuItemViewHolder -> {
                holder.textView.text = text
                val icon = if (item.iconResId != 0) item.iconResId
                else item.iconResName?.let { context.getDrawableResourceId(it) } ?: 0
                holder.imageView.visibility = if (icon != 0) View.VISIBLE else View.GONE
                if (icon != 0) holder.imageView.setImageResource(icon)
                holder.chevronView.visibility =
                    if (item is MenuItems.MenuItem.ListMenuItem) View.VISIBLE else View.INVISIBLE
                holder.view.setOnClickListener(MenuItemClickListener(listener, item))
            }
        }
    }

    /**
     * No line under a section heading, nor under the last row of a section.
     */
    override fun shouldSkip(position: Int, parent: RecyclerView): Boolean =
        items.getOrNull(position) is MenuItems.MenuItem.SeparatorMenuItem ||
            items.getOrNull(position + 1) is MenuItems.MenuItem.SeparatorMenuItem

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_SEPARATOR = 1
        const val TYPE_BALANCE = 2
        const val TYPE_DESCRIPTION = 3
        const val TYPE_APP_INFO = 4
    }
}
