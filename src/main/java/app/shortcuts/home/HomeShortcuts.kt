/*
 * Builds the home launcher shortcuts: pay person, top up and withdraw cash always, plus pay
 * merchant only when the user session holds a PAY_MERCHANT entry. Each shortcut pairs an intent
 * from createIntent, which defers to Context.createShortcutIntent, with a ShortcutInfo carrying an
 * id, labels and an icon. The list comes back in a fixed order, with the merchant entry second
 * when present.
 */
package app.shortcuts.home

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.bundle.action.DynamicScreenItem
import app.config.createShortcutIntent
import app.shortcut.api.ShortcutApi
import app.manager.AppManager
import com.ixvoza.mpesa.R

@Suppress("unused")
class HomeShortcuts : ShortcutApi {

    /**
     * Passes all arguments through unchanged. The three-argument calls below rely on the defaults
     * for id and label declared by ShortcutApi.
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
        val payPersonIntent =
            createIntent(context, ActionTarget.NATIVE, ActionType.PAY_PERSON)
        val topUpIntent =
            createIntent(context, ActionTarget.NATIVE, ActionType.TOP_UP)
        val withdrawIntent =
            createIntent(context, ActionTarget.NATIVE, ActionType.WITHDRAW_CASH)

        // The id string is how ShortcutManager tells shortcuts apart, so changing it makes a
        // different shortcut. Short and long labels share one string.
        val payPersonShortcut =
                ShortcutInfo.Builder(context, "pay_person")
                    .setShortLabel(context.getString(R.string.app_shortcut_pay_person))
                    .setLongLabel(context.getString(R.string.app_shortcut_pay_person))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_action_payperson))
                    .setIntent(payPersonIntent)
                    .build()

        // Takes the first non-null PAY_MERCHANT session entry. With none, the whole let block is
        // skipped and the value stays null.
        val payMerchantShortcut: ShortcutInfo? = AppManager.getInstance().userSession.getEntriesByType(DynamicScreenItem.SectionType.PAY_MERCHANT).filterNotNull()
            .firstOrNull()?.let { payMerchant ->
                val intent = createIntent(context, ActionTarget.DYNAMIC_SCREEN, type = null, id = payMerchant.eventId,
                    label = context.getString(R.string.discover_card_placeholder_title))

                ShortcutInfo.Builder(context, "pay_merchant")
                    .setShortLabel(context.getString(R.string.discover_card_placeholder_title))
                    .setLongLabel(context.getString(R.string.discover_card_placeholder_title))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_action_merchant))
                    .setIntent(intent)
                    .build()
            }

        val topUpShortcut =
            ShortcutInfo.Builder(context, "top_up")
                .setShortLabel(context.getString(R.string.airtime_tab_singletopup_title))
                .setLongLabel(context.getString(R.string.airtime_tab_singletopup_title))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_top_up))
                .setIntent(topUpIntent)
                .build()

        val withdrawShortcut =
            ShortcutInfo.Builder(context, "withdraw_cash")
                .setShortLabel(context.getString(R.string.app_shortcut_withdraw_cash))
                .setLongLabel(context.getString(R.string.app_shortcut_withdraw_cash))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_action_atm))
                .setIntent(withdrawIntent)
                .build()

        // listOfNotNull drops a null merchant shortcut, so the result has four entries, or three:
        // pay_person, top_up and withdraw_cash.
        return listOfNotNull(payPersonShortcut, payMerchantShortcut, topUpShortcut, withdrawShortcut)
    }

}
