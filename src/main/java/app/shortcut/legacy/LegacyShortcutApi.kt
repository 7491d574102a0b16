/*
 * Builds four fixed launcher shortcuts for pay business, pay person, withdraw at agent and pay
 * merchant, each launching a NATIVE action intent from createIntent, and returns them in one list.
 * No capability toggle is read here, so the same four are built on every call. The intents come
 * from CommonUtils.createShortcutIntent, the same helper ShortcutRouter uses.
 */
package app.shortcut.legacy

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import app.config.CommonUtils
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.shortcut.api.ShortcutApi
import com.ixvoza.mpesa.R

class LegacyShortcutApi : ShortcutApi {
    override fun buildShortcuts(context: Context): List<ShortcutInfo> {
        // Only three arguments are passed, so extra1 and extra2 take the interface default of
        // null.
        val payBillIntent = createIntent(context, ActionTarget.NATIVE, ActionType.PAY_BUSINESS)
        val payPersonIntent = createIntent(context, ActionTarget.NATIVE, ActionType.PAY_PERSON)
        val withdrawIntent = createIntent(context, ActionTarget.NATIVE, ActionType.WITHDRAW_AGENT)
        val payMerchantIntent = createIntent(context, ActionTarget.NATIVE, ActionType.PAY_MERCHANT)

        // ShortcutManager tells shortcuts apart by this ID, so the four IDs must differ; the short
        // and long labels use one string, so the launcher shows the same text whichever label it
        // picks.
        val payBill = ShortcutInfo.Builder(context, "pay_bill")
            .setShortLabel(context.getString(R.string.ds_screen_title_pay_business))
            .setLongLabel(context.getString(R.string.ds_screen_title_pay_business))
            .setIcon(Icon.createWithResource(context, R.drawable.ic_action_business))
            .setIntent(payBillIntent)
            .build()

        val payPerson = ShortcutInfo.Builder(context, "pay_person")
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

        // The returned order is pay bill, pay person, withdraw, pay merchant, which differs from
        // the build order above; to change what comes first, reorder this list, not the builders.
        return listOf(payBill, payPerson, withdraw, payMerchant)
    }

    override fun createIntent(
        context: Context,
        actionType: ActionTarget,
        type: ActionType?,
        extra1: String?,
        extra2: String?
    ): Intent = CommonUtils.createShortcutIntent(context, actionType, type, extra1, extra2)
}
