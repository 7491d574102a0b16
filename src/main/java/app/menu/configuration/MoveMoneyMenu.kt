/*
 * Builds the move money menu as a tree of MenuItem values, held in a single property that is
 * computed once when the object is initialized. In insertion order, the root list holds a make
 * payment submenu, the page from a new MoveMoneyMenu2, an international payments submenu of six
 * operator lists and a bank transfers submenu. A request money submenu and a reverse transaction
 * action follow, each only if its ShortcutCapabilitiesImpl flag is on. Private factory functions
 * each return a new item that pairs string and icon resources with a MoveMoneyType and, for
 * international entries, a TransactionType. Because the tree is built only once, later changes to
 * those flags do not change it.
 */
package app.menu.configuration

import app.menu.item.MenuItems
import app.movemoney.types.MoveMoneyType
import app.payment.modules.TransactionType
import app.shortcut.api.ShortcutCapabilitiesImpl
import com.ixvoza.mpesa.R

/**
 * As a Kotlin object it has one instance, so every caller that reads moveMoneyMenu gets the same
 * tree.
 */
object MoveMoneyMenu : MenuItems() {
    /**
     * The run block runs during object initialization, and its last expression, the root
     * ListMenuItem, becomes the value. Every flag check inside it is therefore read only once.
     */
    val moveMoneyMenu: MenuItem = run {
        // Collects the root's children; they appear here in the order they are added, and only the
        // request money entry sets an explicit order.
        val menuItems = mutableListOf<MenuItem>()

        // buildList returns a read-only list, so this submenu's items are fixed once the block
        // ends.
        menuItems.add(
            MenuItem.ListMenuItem(
                nameId = R.string.move_money_menu_make_payment,
                parentNameId = R.string.title_move_money,
                icon = R.drawable.ic_make_payment,
                items =
                buildList {
                    // "Make payment" items
                    add(
                        createSendMoneyMenuItem()
                    )
                    // This uses the same order value, 1, as the send money item, so order alone
                    // does not separate the two.
                    add(
                        createSendMoneyFreeMenuItem()
                    )
                    // Added only when send-to-many is enabled; with the flag on the submenu has
                    // seven items, and with it off, six.
                    if (ShortcutCapabilitiesImpl.isSendMoneyToManyEnabled()) add(
                        createSendToMenuItem()
                    )
                    // Pay business has order 2, the same as the optional send-to-many item.
                    add(
                        createPayBusinessMenuItem()
                    )
                    // The shared pay bank factory takes this submenu's title as its parent. The
                    // bank transfers submenu calls the same factory again, so each submenu holds
                    // its own instance.
                    add(
                        createPayBankMenuItem(R.string.move_money_menu_make_payment)
                    )
                    // Government payment and Luku follow with orders 4 and 5, which makes Luku the
                    // highest order in this submenu.
                    add(
                        createPayGovernmentMenuItem()
                    )
                    add(
                        createPayLukuMenuItem()
                    )

                }
            )
        )

        // A new MoveMoneyMenu2 is created here only to read its page. It becomes the second root
        // entry, between make payment and international payments.
        menuItems.add(MoveMoneyMenu2().page)

        // create "international payments" submenu
        menuItems.add(createMainInternationalPaymentsMenuItem())

        // Bank transfers holds two items: bank to M-Pesa, which has no explicit order, and pay
        // bank with order 3.
        menuItems.add(
            MenuItem.ListMenuItem(
                nameId = R.string.move_money_menu_bank_transfers,
                parentNameId = R.string.title_move_money,
                icon = R.drawable.ic_menu_bank,
                items =
                buildList {
                    // bank transfers items
                    add(
                        createBankToMpesaTransferMenuItem()
                    )
                    // Same factory as in make payment, but the parent is the bank transfers title;
                    // for example, this call yields order 3 under move_money_menu_bank_transfers.
                    add(
                        createPayBankMenuItem(R.string.move_money_menu_bank_transfers)
                    )
                }
            )
        )

        // When request money is disabled, this whole submenu is left out, not just its items.
        if (ShortcutCapabilitiesImpl.isRequestMoneyEnabled()) {
            // This is the only root entry with an explicit order (6). Its two children use orders
            // 1 and 2, so the new request sorts ahead of the requests list.
            menuItems.add(
                MenuItem.ListMenuItem(
                    nameId = R.string.request_money_menu,
                    parentNameId = R.string.title_move_money,
                    icon = R.drawable.ic_request_money,
                    items = listOf(
                        createRequestMoneyMenuItem(), createMoneyRequestsMenuItem()
                    ),
                    order = 6
                )
            )
        }
        // Reverse transaction is added directly to the root as an action, not inside a submenu,
        // and only when its flag is on.
        if (ShortcutCapabilitiesImpl.isReverseTransactionEnabled()) {
            // Its parent is the move money title, which matches its place at the root level.
            menuItems.add(
                MenuItem.ActionMoveMoneyMenuItem(
                    nameId = R.string.reverse_transaction_button,
                    icon = R.drawable.ic_reverse_transaction,
                    type = MoveMoneyType.ReverseTransaction,
                    parentNameId = R.string.title_move_money
                )
            )
        }
        // The root passes only a name and items, so its icon, parent and order come from the
        // ListMenuItem defaults.
        MenuItem.ListMenuItem(
            nameId = R.string.title_move_money, items = menuItems
        )
    }

    /**
     * The parent is the move money title, not the request money submenu title, even though this
     * item is placed inside that submenu.
     */
    private fun createRequestMoneyMenuItem(): MenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 1,
            nameId = R.string.request_money_new_request,
            icon = R.drawable.ic_request_money,
            type = MoveMoneyType.RequestMoney,
            parentNameId =R.string.title_move_money
        )
    }

    /**
     * This returns RequestMoneyListItem rather than an action item. Order 2 places it after the
     * new-request entry, which has order 1.
     */
    private fun createMoneyRequestsMenuItem(): MenuItem.RequestMoneyListItem {
        return MenuItem.RequestMoneyListItem(
            order = 2,
            nameId = R.string.request_money_requests_list,
            icon = R.drawable.ic_file_terms,
            parentNameId =R.string.title_move_money
        )
    }

    /**
     * Each of the six operator lists has the same shape: a send money item, then a converter from
     * TZS to the foreign currency, then one back. Only the Uganda MTN list passes icon = 0; the
     * other five use the default icon. None of these operator lists sets an order.
     */
    private fun createMainInternationalPaymentsMenuItem(): MenuItem.ListMenuItem {
        return MenuItem.ListMenuItem(
            nameId = R.string.title_international_payments,
            parentNameId = R.string.title_move_money,
            icon = R.drawable.ic_country,
            items = listOf(
                MenuItem.ListMenuItem(
                    nameId = R.string.international_payments_option_title_kenya_mpesa,
                    parentNameId = R.string.title_international_payments,
                    items = listOf(
                        createInternationalKenyaMenuItem(),
                        createKenyaMpesaCurrencyConverterTzsToKshMenuItem(),
                        createKenyaMpesaCurrencyConverterKshToTzsMenuItem(),
                    )
                ),
                MenuItem.ListMenuItem(
                    nameId = R.string.international_payments_option_title_uganda_mtn,
                    parentNameId = R.string.title_international_payments,
                    icon = 0,
                    items = listOf(
                        createInternationalUgandaMtnMenuItem(),
                        createUgandaCurrencyConverterTzsToUgxMtnMenuItem(),
                        createUgandaCurrencyConverterUgxToTzsMtnMenuItem(),
                    )
                ),
                MenuItem.ListMenuItem(
                    nameId = R.string.international_payments_option_title_uganda_airtel,
                    parentNameId = R.string.title_international_payments,
                    items = listOf(
                        createInternationalUgandaAirtelMenuItem(),
                        createUgandaCurrencyConverterTzsToUgxAirtelMenuItem(),
                        createUgandaCurrencyConverterUgxToTzsAirtelMenuItem(),
                    )
                ),
                MenuItem.ListMenuItem(
                    nameId = R.string.international_payments_option_title_rwanda_mtn,
                    parentNameId = R.string.title_international_payments,
                    items = listOf(

                        createInternationalRwandaMtnMenuItem(),
                        createRwandaCurrencyConverterTzsToRwfMtnMenuItem(),
                        createRwandaCurrencyConverterRwfToTzsMtnMenuItem(),
                    )
                ),
                MenuItem.ListMenuItem(
                    nameId = R.string.international_payments_option_title_rwanda_airtel,
                    parentNameId = R.string.title_international_payments,
                    items = listOf(

                        createInternationalRwandaAirtelMenuItem(),
                        createRwandaCurrencyConverterTzsToRwfAirtelMenuItem(),
                        createRwandaCurrencyConverterRwfTzAirtelMenuItem(),
                    )
                ),
                MenuItem.ListMenuItem(
                    nameId = R.string.international_payments_option_title_burundi_ecocash,
                    parentNameId = R.string.title_international_payments,
                    items = listOf(
                        createInternationalBurundiEcocashMenuItem(),
                        createBurundiCurrencyConverterTzsToBifMenuItem(),
                        createBurundiCurrencyConverterBifToTzsMenuItem(),
                    )
                )
            )
        )
    }

    /**
     * No order is passed, so this item uses the ActionMoveMoneyMenuItem default order. Its parent
     * is the bank transfers title.
     */
    private fun createBankToMpesaTransferMenuItem(): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            nameId = R.string.bank_to_mpesa_form_title,
            icon = R.drawable.ic_add_ons,
            type = MoveMoneyType.BankToMpesa,
            parentNameId =R.string.move_money_menu_bank_transfers
        )
    }

    /**
     * PayPerson with order 1 heads the make payment submenu.
     */
    private fun createSendMoneyMenuItem(): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 1,
            nameId = R.string.title_send_money,
            icon = R.drawable.ic_pay_person,
            type = MoveMoneyType.PayPerson,
            parentNameId =R.string.move_money_menu_make_payment
        )
    }

    /**
     * This uses the same icon and order as send money; only nameId and the PayPersonFree type set
     * it apart.
     */
    private fun createSendMoneyFreeMenuItem(): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 1,
            nameId = R.string.move_money_menu_send_money_free,
            icon = R.drawable.ic_pay_person,
            type = MoveMoneyType.PayPersonFree,
            parentNameId = R.string.move_money_menu_make_payment
        )
    }

    /**
     * parentNameId is move_money_menu_send_money_to_many, the same resource as its own nameId, not
     * the make payment title that its siblings use.
     */
    private fun createSendToMenuItem(): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 2,
            nameId = R.string.move_money_menu_send_money_to_many,
            icon = R.drawable.ic_send_money_many,
            type = MoveMoneyType.SendToMany,
            parentNameId =R.string.move_money_menu_send_money_to_many
        )
    }

    /**
     * Order 2 is shared with send-to-many. The pay by M-Pesa label is paired with the PayBusiness
     * type.
     */
    private fun createPayBusinessMenuItem(): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 2,
            nameId = R.string.home_pay_by_mpesa_label,
            icon = R.drawable.ic_business,
            type = MoveMoneyType.PayBusiness,
            parentNameId = R.string.move_money_menu_make_payment
        )
    }

    /**
     * The caller supplies the parent title, while the order (3), name, icon and PayIntoBank type
     * are fixed. This lets one definition serve both submenus that contain pay bank.
     */
    private fun createPayBankMenuItem(parentNameId: Int): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 3,
            nameId = R.string.move_money_menu_pay_bank,
            icon = R.drawable.ic_menu_bank,
            type = MoveMoneyType.PayIntoBank,
            parentNameId = parentNameId

        )
    }

    /**
     * This shares the ic_business icon with pay business and Luku; the GovernmentPayment type is
     * what sets it apart.
     */
    private fun createPayGovernmentMenuItem(): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 4,
            nameId = R.string.move_money_menu_pay_government,
            parentNameId = R.string.move_money_menu_make_payment,
            icon = R.drawable.ic_business,
            type = MoveMoneyType.GovernmentPayment
        )
    }

    /**
     * Order 5 places Luku after government payment within make payment.
     */
    private fun createPayLukuMenuItem(): MenuItem.ActionMoveMoneyMenuItem {
        return MenuItem.ActionMoveMoneyMenuItem(
            order = 5, nameId = R.string.move_money_menu_pay_luku,
            parentNameId = R.string.move_money_menu_make_payment,
            icon = R.drawable.ic_business, type = MoveMoneyType.Luku
        )
    }

    /**
     * All six international send items share one nameId. They differ only in parentNameId (the
     * country form title) and transactionType, which together identify the destination.
     */
    private fun createInternationalKenyaMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_international_send_money,
            parentNameId = R.string.international_payments_form_title_kenya_mpesa,
            icon = R.drawable.ic_send_money, type = MoveMoneyType.International,
            transactionType = TransactionType.SEND_MONEY_TO_KENYA
        )
    }

    /**
     * Every converter uses type CurrencyConverter and parent
     * common_list_options_currency_converter, so the conversion direction is carried only by
     * transactionType.
     */
    private fun createKenyaMpesaCurrencyConverterTzsToKshMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_tzs_to_ksh,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_TZ_KSH
        )
    }

    /**
     * This is the reverse of the previous item: the same type and parent, with direction KSH to
     * TZ.
     */
    private fun createKenyaMpesaCurrencyConverterKshToTzsMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_ksh_to_tzs,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_KSH_TZ
        )
    }

    /**
     * This is the Uganda MTN send entry, which the one list with icon = 0 places first.
     */
    private fun createInternationalUgandaMtnMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_international_send_money,
            parentNameId = R.string.international_payments_form_title_uganda_mtn,
            icon = R.drawable.ic_send_money,
            type = MoveMoneyType.International,
            transactionType = TransactionType.SEND_MONEY_TO_UGANDA_MTN
        )
    }

    /**
     * The MTN and Airtel Uganda converters share name resources, so only the TransactionType
     * suffix (MTN or AIRTEL) tells them apart.
     */
    private fun createUgandaCurrencyConverterTzsToUgxMtnMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_tzs_to_ush,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_TZ_UGX_MTN
        )
    }

    /**
     * This is the UGX-to-TZ direction for MTN, using the ush_to_tzs name resource.
     */
    private fun createUgandaCurrencyConverterUgxToTzsMtnMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_ush_to_tzs,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_UGX_TZ_MTN
        )
    }

    /**
     * This is the Uganda Airtel send entry; it differs from the MTN one only in its parent form
     * title and transaction type.
     */
    private fun createInternationalUgandaAirtelMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_international_send_money,
            parentNameId = R.string.international_payments_form_title_uganda_airtel,
            icon = R.drawable.ic_send_money,
            type = MoveMoneyType.International,
            transactionType = TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL
        )
    }

    /**
     * Same name as the MTN TZS-to-UGX item; the transactionType is
     * CURRENCY_CONVERTER_TZ_UGX_AIRTEL.
     */
    private fun createUgandaCurrencyConverterTzsToUgxAirtelMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_tzs_to_ush,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_TZ_UGX_AIRTEL
        )
    }

    /**
     * This is the Airtel counterpart of the UGX-to-TZ converter, with the transaction type ending
     * in AIRTEL.
     */
    private fun createUgandaCurrencyConverterUgxToTzsAirtelMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_ush_to_tzs,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_UGX_TZ_AIRTEL
        )
    }

    /**
     * This is the Rwanda MTN send entry, using the Rwanda MTN form title as its parent.
     */
    private fun createInternationalRwandaMtnMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_international_send_money,
            parentNameId = R.string.international_payments_form_title_rwanda_mtn,
            icon = R.drawable.ic_send_money,
            type = MoveMoneyType.International,
            transactionType = TransactionType.SEND_MONEY_TO_RWANDA_MTN
        )
    }

    /**
     * The name resource uses the rf suffix, while the transaction type uses RWF. Both Rwanda
     * operators share this name.
     */
    private fun createRwandaCurrencyConverterTzsToRwfMtnMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_tzs_to_rf,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_TZ_RWF_MTN
        )
    }

    /**
     * This is the RWF-to-TZ direction for MTN.
     */
    private fun createRwandaCurrencyConverterRwfToTzsMtnMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_rf_to_tzs,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_RWF_TZ_MTN
        )
    }

    /**
     * This is the Rwanda Airtel send entry, placed first in its list.
     */
    private fun createInternationalRwandaAirtelMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_international_send_money,
            parentNameId = R.string.international_payments_form_title_rwanda_airtel,
            icon = R.drawable.ic_send_money,
            type = MoveMoneyType.International,
            transactionType = TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL
        )
    }

    /**
     * Same name resource as the MTN TZS-to-RWF item; only the transactionType ending in AIRTEL
     * differs.
     */
    private fun createRwandaCurrencyConverterTzsToRwfAirtelMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_tzs_to_rf,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_TZ_RWF_AIRTEL
        )
    }

    /**
     * The function name shortens the direction to RwfTz, but it builds the same kind of item as
     * its MTN counterpart, with CURRENCY_CONVERTER_RWF_TZ_AIRTEL.
     */
    private fun createRwandaCurrencyConverterRwfTzAirtelMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_rf_to_tzs,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_RWF_TZ_AIRTEL
        )
    }

    /**
     * This is the Burundi Ecocash send entry; its transaction type names the operator before the
     * country.
     */
    private fun createInternationalBurundiEcocashMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_international_send_money,
            parentNameId = R.string.international_payments_form_title_burundi_ecocash,
            icon = R.drawable.ic_send_money, type = MoveMoneyType.International,
            transactionType = TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI
        )
    }

    /**
     * Burundi has a single operator, so its converter transaction types carry no operator suffix.
     */
    private fun createBurundiCurrencyConverterTzsToBifMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_tzs_to_bif,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_TZ_BIF
        )
    }

    /**
     * This is the BIF-to-TZ converter and the last item in the Burundi list.
     */
    private fun createBurundiCurrencyConverterBifToTzsMenuItem(): MenuItem.InternationalMenuItem {
        return MenuItem.InternationalMenuItem(
            nameId = R.string.move_money_menu_currency_converter_bif_to_tzs,
            parentNameId = R.string.common_list_options_currency_converter,
            icon = R.drawable.ic_currency_converter_option,
            type = MoveMoneyType.CurrencyConverter,
            transactionType = TransactionType.CURRENCY_CONVERTER_BIF_TZ
        )
    }

}
