/*
 * Shows the user's custom menu actions in a reorderable list, and opens a picker for the action
 * that fills a tapped row. The list comes from the shared CustomMenusViewModel: its actions
 * LiveData fills the adapter, and hasChanges shows or hides the reset button. A drag swaps rows in
 * the adapter and in the view model's customActions, renumbers every priority and saves the new
 * order. A tap builds the picker's menu from grouped candidate actions, leaving out those
 * MenuItemMatcher matches against the current custom actions. Reset goes through a confirmation
 * dialog whose positive button is handled by ResetDialogClickListener.
 */
package app.customize.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.ActionListItem.ActionItemData
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.config.CommonUtils
import app.manager.AppManager
import app.bundle.action.ActionListItem
import app.menu.item.MenuItems.MenuItem
import app.mpesa.ui.DeepLinkRouter
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.MessageDialog
import app.ui.base2.AppFragment
import app.ui.customize.menu.CustomizeMenuAdapter
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CustomizeMenusFragment : AppFragment("CustomMenus"), RowActionListener {

    /**
     * Set in onViewCreated; onMove and the actions observer both depend on it, so reading it
     * earlier throws because it is lateinit.
     */
    lateinit var adapterActions : CustomizeMenuAdapter
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, not to this fragment;
     * ResetDialogClickListener reaches the same instance through this property.
     */
    val viewModel: CustomMenusViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_customize_menus, container, false)
    }

    override fun onCreateViewModels() {
    }

    /**
     * Builds the picker's menu in section order (airtime, move money, services) and hands it to
     * CustomMenuSelectFragment together with the tapped row's position.
     */
    override fun onItemClick(position:Int) {
        // With no parent fragment the tap does nothing; otherwise the picker is placed into the
        // parent's fragmentContent container.
        parentFragment?.apply {
            CommonUtils.setChildFragment(this, R.id.fragmentContent, CustomMenuSelectFragment().apply {
                // actionList collects the finished menu of separators and items, while
                // customizableItems is reused as the scratch list for one section at a time.
                val actionList = arrayListOf<MenuItem>()
                val actions = viewModel.customActions
                val customizableItems = arrayListOf<MenuItem>()

                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.title_airtime,
                        titleXmlName = "title_airtime",
                        iconXmlName = "ic_action_top_up",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.TOP_UP
                        )
                    )
                )

                // Drops the candidates that MenuItemMatcher, built from the current custom
                // actions, matches, so an action already on the menu is not offered again.
                customizableItems.removeAll(MenuItemMatcher(actions))
                // A section's heading is added only if candidates remain; for example, if top-up
                // is already a custom action, the whole airtime section is left out.
                if (customizableItems.isNotEmpty()) {
                    actionList.add(
                        MenuItem.SeparatorMenuItem(
                            title = R.string.title_airtime
                        )
                    )
                    actionList.addAll(customizableItems)
                }

                // Cleared before reuse so the airtime candidate does not also appear under the
                // move-money heading.
                customizableItems.clear()
                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.home_qr_code_label,
                        titleXmlName = "home_qr_code_label",
                        iconXmlName = "ic_action_qr_code",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.QR_CODE
                        )
                    )
                )
                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.title_send_money,
                        titleXmlName = "title_send_money",
                        iconXmlName = "ic_action_payperson",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.PAY_PERSON
                        )
                    )
                )

                // Send-money-to-many is offered only when ShortcutCapabilitiesImpl reports it as
                // enabled, and it then sits between send money and pay business.
                if (ShortcutCapabilitiesImpl.isSendMoneyToManyEnabled()) {
                    customizableItems.add(
                        MenuItem.ListCustomActionItem(
                            title = R.string.move_money_menu_send_money_to_many,
                            titleXmlName = "move_money_menu_send_money_to_many",
                            iconXmlName = "ic_send_money_many_red",
                            actionData = ActionItemData(
                                type = ActionTarget.NATIVE,
                                flow = ActionType.SEND_MONEY_TO_MANY
                            )
                        )
                    )
                }

                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.home_pay_by_mpesa_label,
                        titleXmlName = "home_pay_by_mpesa_label",
                        iconXmlName = "ic_action_business",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.PAY_BUSINESS
                        )
                    )
                )

                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.title_send_to_bank,
                        titleXmlName = "title_send_to_bank",
                        iconXmlName = "ic_action_money_to_bank_red",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.PAY_INTO_BANK
                        )
                    )
                )
                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.move_money_menu_pay_government,
                        titleXmlName = "move_money_menu_pay_government",
                        iconXmlName = "ic_action_business",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.GOVERNMENT_BILL
                        )
                    )
                )
                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.move_money_menu_pay_luku,
                        titleXmlName = "move_money_menu_pay_luku",
                        iconXmlName = "ic_action_business",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.LUKU
                        )
                    )
                )

                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.customize_menu_cash_out_agent_title,
                        titleXmlName = "customize_menu_cash_out_agent_title",
                        iconXmlName = "ic_action_merchant",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.WITHDRAW_AGENT
                        )
                    )
                )
                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.customize_menu_cash_out_atm_title,
                        titleXmlName = "customize_menu_cash_out_atm_title",
                        iconXmlName = "ic_action_atm",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.WITHDRAW_ATM
                        )
                    )
                )

                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.title_international_payments,
                        titleXmlName = "title_international_payments",
                        iconXmlName = "ic_action_internet",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.INTERNATIONAL_PAYMENTS
                        )
                    )
                )

                customizableItems.add(
                    MenuItem.ListCustomActionItem(
                        title = R.string.bank_to_mpesa_form_title,
                        titleXmlName = "bank_to_mpesa_form_title",
                        iconXmlName = "ic_action_plus",
                        actionData = ActionItemData(
                            type = ActionTarget.NATIVE,
                            flow = ActionType.BANK_TO_MPESA
                        )
                    )
                )

                // Same filter and heading rule as the airtime section, applied to the move-money
                // candidates.
                customizableItems.removeAll(MenuItemMatcher(actions))
                if (customizableItems.isNotEmpty()) {
                    actionList.add(
                        MenuItem.SeparatorMenuItem(
                            title = R.string.title_move_money
                        )
                    )
                    actionList.addAll(customizableItems)
                }

                customizableItems.clear()
                // Any null along this safe-call chain leaves the list empty, and the services
                // section is then left out.
                val apps = AppManager.getInstance().reporter?.syncHelper?.getDaldeNix()
                apps?.forEach {
                    customizableItems.add(
                        MenuItem.ListCustomActionItem(
                            titleText = it.name,
                            titleXmlName = it.name,
                            iconXmlName = it.iconUrl,
                            actionData = ActionItemData(
                                type = ActionTarget.DEEP_LINK,
                                uri = "${DeepLinkRouter.SCHEME}://${DeepLinkRouter.MINI_APP_HOST}?${DeepLinkRouter.PARAM_ID}=${it.miniAppServiceId}"
                            )
                        )
                    )
                }

                customizableItems.removeAll(MenuItemMatcher(actions))
                if (customizableItems.isNotEmpty()) {
                    actionList.add(
                        MenuItem.SeparatorMenuItem(
                            title = R.string.title_services
                        )
                    )
                    actionList.addAll(customizableItems)
                }

                // The whole menu, headings included, travels as a single parcelable ListMenuItem.
                val listItem = MenuItem.ListMenuItem(
                    title = R.string.customize_menu_select_action_title,
                    items = actionList
                )
                // The apply block runs before setChildFragment receives the fragment, so these
                // arguments are already set when it is attached.
                arguments = Bundle().apply {
                    putParcelable("bundle_items", listItem)
                    putBoolean("bundle_has_back_button", true)
                    putInt("position", position)
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.settings_page_customize_menu)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        val rv = view.findViewById<RecyclerView>(R.id.rv_customize_menus)
        val resetButton = view.findViewById<View>(R.id.customize_menus_header_reset)

        // Drag is allowed in all four directions; swipe flags of 0 turn off swipe, so onSwiped is
        // never reached.
        val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                // Swap the rows shown by the adapter
                val adapterItems = adapterActions.items
                val movedItem = adapterItems[fromPosition]
                adapterItems[fromPosition] = adapterItems[toPosition]
                adapterItems[toPosition] = movedItem
                // notifyItemMoved only animates the move, so the swap above must already be in the
                // list before it is called.
                adapterActions.notifyItemMoved(fromPosition, toPosition)

                // Swap the stored actions, renumber them from 1 and persist the new order
                val customMenusViewModel = viewModel
                customMenusViewModel.logger.e("swipeItems from $fromPosition to $toPosition")
                val actions = customMenusViewModel.customActions
                // Assumes customActions lists the same actions in the same order as the adapter
                // rows, because the same two indices are swapped in both.
                val movedAction = actions[fromPosition]
                actions[fromPosition] = actions[toPosition]
                actions[toPosition] = movedAction
                // Priorities restart at 1 after each swap: [A,B,C] dragged from 2 to 1 becomes
                // [A,C,B] with priorities A=1, C=2, B=3.
                customMenusViewModel.customActions.forEachIndexed { index, action ->
                    action.priority = index + 1
                }
                // The save runs in viewModelScope, so it continues even if this fragment's view is
                // destroyed mid-drag.
                customMenusViewModel.viewModelScope.launch {
                    customMenusViewModel.storeCustomActions()
                }

                // Returning true accepts the move; ItemTouchHelper calls onMove once per
                // neighbouring step, so dragging row 0 to row 2 gives two swaps (0→1, 1→2) and two
                // saves.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                //No swipe operation supported
            }


        }
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)

        // Attached before the adapter is created because the adapter is given this same helper.
        itemTouchHelper.attachToRecyclerView(rv)

        // The fragment is passed as the RowActionListener, so row taps come back to onItemClick.
        adapterActions = CustomizeMenuAdapter(this, itemTouchHelper)
        val itemDecoration = ItemDivider(requireContext(), 1, R.drawable.menu_item_decorator, true, adapterActions)
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rv.layoutManager = layoutManager
        rv.adapter = adapterActions
        rv.addItemDecoration(itemDecoration)

        resetButton.setOnClickListener {
            showResetMenuConfirmation()
        }

        // The adapter gets its own copy of the list, so swaps in onMove change that copy and not
        // the list held by the LiveData.
        viewModel.actions.observe(viewLifecycleOwner, Observer<ArrayList<ActionListItem>> { items ->
            adapterActions.items = ArrayList(items)
            adapterActions.notifyDataSetChanged()
        })

        // Whenever hasChanges emits, the reset button is shown on true and removed from the layout
        // on false.
        viewModel.hasChanges.observe(viewLifecycleOwner, ResetButtonVisibilityObserver(resetButton))

        val customMenusViewModel = viewModel
        // Loading starts only after both observers are registered, and its results then reach the
        // adapter and the reset button through them.
        customMenusViewModel.viewModelScope.launch {
            customMenusViewModel.loadCustomActions()
        }
    }

    //Show the reset menu confirmation dialog.
    private fun showResetMenuConfirmation() {
        // Confirming runs ResetDialogClickListener, which resets through the view model;
        // cancelling only closes the dialog.
        MessageDialog(requireContext(), title = getString(R.string.customize_menu_page_reset_options),
                message = getString(R.string.customize_menu_page_reset_message),
                positiveButtonText = getString(R.string.customize_menu_page_reset_confirmation),
                negativeButtonText =  getString(R.string.dialog_button_cancel),
                positiveListener = ResetDialogClickListener(this),
                negativeListener = DismissDialogClickListener).show()
    }

    /**
     * Casts each emitted value to Boolean, so it fits only a LiveData that emits Booleans.
     */
    class ResetButtonVisibilityObserver<T> (private val resetButton: View) : Observer<T> {
        override fun onChanged(t: T?) {
            resetButton.visibility = if (t as Boolean) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }
}
