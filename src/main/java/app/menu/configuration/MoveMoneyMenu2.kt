/*
 * Builds a fixed two-level cash-withdrawal menu page: a list entry under the move-money title that
 * holds two action entries, one for each withdrawal MoveMoneyType. The page is created once per
 * instance and exposed read-only through page.
 */
package app.menu.configuration

import app.menu.item.MenuItems
import app.movemoney.types.MoveMoneyType
import com.ixvoza.mpesa.R

class MoveMoneyMenu2(
) : MenuItems() {

    /**
     * Each child names the list's own string id as its parent, which ties the agent and ATM
     * entries to this list.
     */
    private val _page = MenuItems.MenuItem.ListMenuItem(
        stringResId = R.string.move_money_menu_withdraw_cash,
        parent = R.string.title_move_money,
        iconResId = R.drawable.ic_withdraw_cash,
        items = listOf(

            // Cash Withdraw
            MenuItems.MenuItem.ActionMoveMoneyMenuItem(
                stringResId = R.string.move_money_menu_agent,
                parent = R.string.move_money_menu_withdraw_cash,
                iconResId = R.drawable.ic_withdraw_agent,
                moveMoneyType = MoveMoneyType.WithdrawAgent
            ),

            MenuItems.MenuItem.ActionMoveMoneyMenuItem(
                stringResId = R.string.move_money_menu_atm,
                parent = R.string.move_money_menu_withdraw_cash,
                iconResId = R.drawable.ic_withdraw_cash,
                moveMoneyType = MoveMoneyType.WithdrawAtm
            )

        )
    )

    val page: MenuItems.MenuItem
        get() = _page
}
