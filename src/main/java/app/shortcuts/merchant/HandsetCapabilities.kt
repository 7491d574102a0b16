package app.shortcuts.merchant

import android.content.Context
import app.shortcut.api.ShortcutCapabilities

/**
 * Capabilities of the Tanzania build: every feature of the app is offered (a wrong PIN forces no reset).
 */
class HandsetCapabilities : ShortcutCapabilities {

    override fun isFeatureA(): Boolean = true
    override fun isFeatureB(): Boolean = true
    override fun isFeatureG(): Boolean = true
    /**
     * Off, as in the first commit's own capability set (FeatureFlags): a wrong PIN gets the PIN pad's
     * incorrect-PIN answer; the reset the pad opens is for an expired PIN.
     */
    override fun isFeatureJ(): Boolean = false
    override fun isFeatureK(): Boolean = true
    override fun isFeatureM(): Boolean = true
    override fun isFeatureO(): Boolean = true
    override fun isFeatureR(): Boolean = true
    override fun isFeatureS(): Boolean = true
    override fun isFeatureT(): Boolean = true
    override fun isFeatureW(): Boolean = true
    override fun isFeatureX(): Boolean = true
    override fun isFeatureSlotA(): Boolean = true
    override fun isFeatureSlotB(): Boolean = true
    override fun isFeatureSlotG(): Boolean = true
    override fun isFeatureSlotH(): Boolean = true
    override fun isFeatureSlotL(): Boolean = true
    override fun isFeatureSlotQ(): Boolean = true
    override fun isFeatureSlotR(): Boolean = true
    override fun isFeatureSlotV(): Boolean = true
    override fun isFeatureSlotY(): Boolean = true

    /**
     * The device check is made by ShortcutCapabilitiesImpl.
     */
    override fun isFeatureE(context: Context): Boolean = true

    override fun isApi25Feature(): Boolean = true

    override val isMerchantPayEnabled: Boolean = true
    override val isAirtimeEnabled: Boolean = true
    override val isWithdrawEnabled: Boolean = true
    override val isVoucherEnabled: Boolean = true
    override val isBillPayEnabled: Boolean = true
    override val isSendMoneyEnabled: Boolean = true
    override val isTopUpEnabled: Boolean = true
    override val isInternationalEnabled: Boolean = true
}
