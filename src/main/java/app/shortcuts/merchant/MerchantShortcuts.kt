/*
 * Builds a fixed set of four launcher shortcuts for pay merchant, pay person, pay business and
 * withdraw cash, each opening a native screen through an intent from createIntent. Nothing depends
 * on session state, so every call returns the same four shortcuts in the same order.
 */
package app.shortcuts.merchant

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.config.createShortcutIntent
import app.shortcut.api.ShortcutApi
import com.ixvoza.mpesa.R

@Suppress("unused")
class MerchantShortcuts : ShortcutApi {

    /**
     * Forwards every argument to Context.createShortcutIntent. The calls below omit id and label,
     * so ShortcutApi's declared defaults apply.
     */
    override fun createIntent(
        context: Context,
        actionType: ActionTarget,
        type: ActionType?,
        id: String?,
        label: String?
    ): Intent =
        context.createShortcutIntent(actionType, type, id, label)

    override fun buildShortcuts(context: Context): List<ShortcutInfo> {

        val payMerchantIntent =
            createIntent(context, ActionTarget.NATIVE, ActionType.PAY_MERCHANT)

        val payPersonIntent =
            createIntent(context, ActionTarget.NATIVE, ActionType.PAY_PERSON)

        val payBillIntent =
            createIntent(context, ActionTarget.NATIVE, ActionType.PAY_BUSINESS)

        val withdrawIntent =
            createIntent(context, ActionTarget.NATIVE, ActionType.WITHDRAW_CASH)


        // This pay_merchant shortcut always appears and targets the native PAY_MERCHANT action,
        // whereas HomeShortcuts uses the same id for an optional dynamic-screen entry.
        val payMerchantShortcut =

            ShortcutInfo.Builder(context, "pay_merchant")
                .setShortLabel(context.getString(R.string.app_shortcut_pay_merchant))
                .setLongLabel(context.getString(R.string.app_shortcut_pay_merchant))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
                .setIntent(payMerchantIntent)
                .build()

        val payPersonShortcut =
            ShortcutInfo.Builder(context, "pay_person")
                .setShortLabel(context.getString(R.string.app_shortcut_pay_person))
                .setLongLabel(context.getString(R.string.app_shortcut_pay_person))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_payperson))
                .setIntent(payPersonIntent)
                .build()

        // Id pay_bill is paired with ActionType.PAY_BUSINESS and the business icon. The id, not
        // the action name, is what ShortcutManager matches on.
        val payBillShortcut =
            ShortcutInfo.Builder(context, "pay_bill")
                .setShortLabel(context.getString(R.string.home_pay_by_mpesa_label))
                .setLongLabel(context.getString(R.string.home_pay_by_mpesa_label))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_business))
                .setIntent(payBillIntent)
                .build()

        val withdrawShortcut =

            ShortcutInfo.Builder(context, "withdraw_cash")
                .setShortLabel(context.getString(R.string.app_shortcut_withdraw_cash))
                .setLongLabel(context.getString(R.string.app_shortcut_withdraw_cash))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_atm))
                .setIntent(withdrawIntent)
                .build()

        // listOf keeps this order, which is the order the shortcuts are handed to whoever
        // publishes them. Unlike the home variant, no entry here can be null.
        return listOf(
            payMerchantShortcut,
            payPersonShortcut,
            payBillShortcut,
            withdrawShortcut
        )
    }

}
