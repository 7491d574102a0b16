package app.shortcut.legacy

import android.content.Context
import app.shortcut.api.ShortcutCapabilities

/**
 * Capabilities of the DRC build: payments, withdrawals, airtime and the launcher shortcuts; no request money, referral, reversal, off-net or one-time-token activation.
 */
class LegacyCapabilities : ShortcutCapabilities {

    override fun isFeatureA(): Boolean = true
    override fun isFeatureB(): Boolean = true
    override fun isFeatureG(): Boolean = true
    override fun isFeatureJ(): Boolean = true
    override fun isFeatureK(): Boolean = true
    override fun isFeatureM(): Boolean = true
    override fun isFeatureO(): Boolean = true
    override fun isFeatureR(): Boolean = true
    override fun isFeatureS(): Boolean = true
    override fun isFeatureT(): Boolean = false
    override fun isFeatureW(): Boolean = true
    override fun isFeatureX(): Boolean = true
    override fun isFeatureSlotA(): Boolean = false
    override fun isFeatureSlotB(): Boolean = true
    override fun isFeatureSlotG(): Boolean = false
    override fun isFeatureSlotH(): Boolean = false
    override fun isFeatureSlotL(): Boolean = false
    override fun isFeatureSlotQ(): Boolean = false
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
    override val isInternationalEnabled: Boolean = false
}
