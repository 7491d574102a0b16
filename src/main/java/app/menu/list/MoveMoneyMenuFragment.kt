package app.menu.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.item.MenuItems
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R

/**
 * One page of the move money menu. Clicks go to the parent fragment, which must implement
 * [MenuItemListener].
 */
class MoveMoneyMenuFragment : BaseMenuListFragment("MoveMoneyMenu") {

    override fun getDefaultTitleRes(): Int = R.string.title_move_money

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuListAdapter = MenuListAdapter(object : MenuItemListener {
            override fun onMenuItemClicked(menuItem: MenuItems.MenuItem) {
                (parentFragment as? MenuItemListener)?.onMenuItemClicked(menuItem)
                    ?: logger.warning("onMenuItemClicked no listener for $menuItem")
            }
        })
        (itemsArgument as? MenuItems.MenuItem.ListMenuItem)?.let { menuListAdapter.setMenuItems(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu_list, container, false)
        view.findViewById<RecyclerView>(R.id.menu_list_content).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = menuListAdapter
            addItemDecoration(ItemDivider(requireContext(), DividerItemDecoration.VERTICAL,
                R.drawable.menu_item_decorator, true, menuListAdapter))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(hasBackButton)
            setDisplayShowTitleEnabled(true)
            title = getString(titleResId)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(items: MenuItems.MenuItem, titleResId: Int, hasBackButton: Boolean): MoveMoneyMenuFragment =
            MoveMoneyMenuFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ITEMS, items)
                    putInt(ARG_TITLE, titleResId)
                    putBoolean(ARG_HAS_BACK_BUTTON, hasBackButton)
                }
            }
    }
}
