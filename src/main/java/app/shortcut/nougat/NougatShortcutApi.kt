/*
 * Builds the same four launcher shortcuts as the legacy provider, for pay business, pay person,
 * withdraw at agent and pay merchant, and returns them in one list. Each launches a NATIVE action
 * intent made by createIntent, which hands off to CommonUtils.createShortcutIntent. No capability
 * toggle is consulted, so every call yields these four in the same order.
 */
package app.shortcut.nougat

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import app.config.CommonUtils
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.shortcut.api.ShortcutApi
import com.ixvoza.mpesa.R

class NougatShortcutApi : ShortcutApi {
    override fun buildShortcuts(context: Context): List<ShortcutInfo> {
        // With three arguments given, extra1 and extra2 fall back to the null defaults declared on
        // ShortcutApi.
        val payBillIntent = createIntent(context, ActionTarget.NATIVE, ActionType.PAY_BUSINESS)
        val payPersonIntent = createIntent(context, ActionTarget.NATIVE, ActionType.PAY_PERSON)
        val withdrawIntent = createIntent(context, ActionTarget.NATIVE, ActionType.WITHDRAW_AGENT)
        val payMerchantIntent = createIntent(context, ActionTarget.NATIVE, ActionType.PAY_MERCHANT)

        // Shortcut IDs are how ShortcutManager tells entries apart, so they must stay distinct;
        // both labels share one string resource, so short and long display the same text.
        val payBill = ShortcutInfo.Builder(context, "pay_bill")
            .setShortLabel(context.getString(R.string.ds_screen_title_pay_business))
            .setLongLabel(context.getString(R.string.ds_screen_title_pay_business))
            .setIcon(Icon.createWithResource(context, R.drawable.ic_action_business))
            .setIntent(payBillIntent)
            .build()

        val person = ShortcutInfo.Builder(context, "pay_person")
            .setShortLabel(context.getString(R.string.app_shortcut_pay_person))
            .setLongLabel(context.getString(R.string.app_shortcut_pay_person))
            .setIcon(Icon.createWithResource(context, R.drawable.ic_action_payperson))
            .setIntent(payPersonIntent)
            .build()

        val payMerchant = ShortcutInfo.Builder(context, "pay_merchant")
            .setShortLabel(context.getString(R.string.app_shortcut_pay_merchant))
            .setLongLabel(context.getString(R.string.app_shortcut_pay_merchant))
            .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
            .setIntent(payMerchantIntent)
            .build()

        val withdraw = ShortcutInfo.Builder(context, "withdraw_cash")
            .setShortLabel(context.getString(R.string.customize_menu_cash_out_agent_title))
            .setLongLabel(context.getString(R.string.customize_menu_cash_out_agent_title))
            .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
            .setIntent(withdrawIntent)
            .build()

        // The list runs pay bill, person, withdraw, pay merchant, which is not the order the
        // builders appear in above; edit this list to change the returned order.
        return listOf(payBill, person, withdraw, payMerchant)
    }

    override fun createIntent(
        context: Context,
        actionType: ActionTarget,
        type: ActionType?,
        extra1: String?,
        extra2: String?
    ): Intent = CommonUtils.createShortcutIntent(context, actionType, type, extra1, extra2)
}
