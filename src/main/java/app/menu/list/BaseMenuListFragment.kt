package app.menu.list

import androidx.annotation.StringRes
import app.menu.item.MenuItems
import app.ui.base2.BaseFragment

/**
 * A fragment showing one menu page from its arguments: "bundle_items" (the page),
 * "bundle_title" (a string resource) and "bundle_has_back_button".
 */
abstract class BaseMenuListFragment(customTag: String) : BaseFragment(customTag), MenuFragment {

    lateinit var menuListAdapter: MenuListAdapter

    val itemsArgument: MenuItems.MenuItem?
        get() = arguments?.getParcelable(ARG_ITEMS)

    val hasBackButton: Boolean
        get() = arguments?.getBoolean(ARG_HAS_BACK_BUTTON) ?: false

    @get:StringRes
    val titleResId: Int
        get() = arguments?.getInt(ARG_TITLE, 0)?.takeIf { it != 0 } ?: getDefaultTitleRes()

    @StringRes
    abstract fun getDefaultTitleRes(): Int

    companion object {
        const val ARG_ITEMS = "bundle_items"
        const val ARG_TITLE = "bundle_title"
        const val ARG_HAS_BACK_BUTTON = "bundle_has_back_button"
    }
}
