package app.menu.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard2.DashboardViewModelInterface
import app.livedata.ConsumableEvent
import app.menu.item.MenuItems
import app.movemoney.payform.BaseTransactionFragment
import app.movemoney.transaction.MoveMoneyViewModel
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R

/**
 * One page of the move money menu. Clicks go to the parent move money screen's view model: a chosen
 * currency or country starts the flow in it, a sub list, a dynamic screen or the money requests
 * list is posted to the screen, and a payment type opens that flow.
 */
class MoveMoneyMenuFragment : BaseMenuListFragment("MoveMoneyMenu") {

    override fun getDefaultTitleRes(): Int = R.string.title_move_money

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuListAdapter = MenuListAdapter(object : MenuItemListener {
            override fun onMenuItemClicked(menuItem: MenuItems.MenuItem) {
                val viewModel = (parentFragment as? BaseTransactionFragment)?.transactionViewModel
                when (menuItem) {
                    is MenuItems.MenuItem.CurrencySelectorItem -> viewModel?.run {
                        requestId = menuItem.currency
                        initialiseScreen()
                    }
                    is MenuItems.MenuItem.InternationalMenuItem -> viewModel?.run {
                        moveMoneyType = menuItem.moveMoneyType
                        selectedCountry = menuItem.transactionType
                        initialiseScreen()
                    }
                    is MenuItems.MenuItem.ListMenuItem ->
                        (viewModel as? MoveMoneyViewModel)?.listMenuItemEvent?.postValue(ConsumableEvent(menuItem))
                    is MenuItems.MenuItem.DynamicScreenMenuItem -> viewModel?.detailsEvents?.postValue(ConsumableEvent(menuItem))
                    is MenuItems.MenuItem.RequestMoneyListItem -> viewModel?.confirmationEvents?.postValue(ConsumableEvent(menuItem))
                    is MenuItems.MenuItem.ActionMoveMoneyMenuItem -> viewModel?.dashBoardViewModelInterface?.showItem(
                        DashboardViewModelInterface.DashboardItem.MoveMoney(menuItem.moveMoneyType, true))
                    else -> logger.warning("onMenuItemClicked not handled: $menuItem")
                }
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
