package app.shortcut.api

import android.content.Context
import app.payment.config.FeatureToggles

/**
 * Capability toggles.
 */
interface ShortcutCapabilities : FeatureToggles {
    /**
     * Toggles named in FeatureToggles, such as isMerchantPayEnabled, are inherited and not
     * redeclared here.
     */
    fun isFeatureA(): Boolean
    fun isFeatureB(): Boolean
    /**
     * This is the only toggle that needs a Context.
     */
    fun isFeatureE(context: Context): Boolean
    fun isFeatureG(): Boolean
    fun isFeatureJ(): Boolean
    fun isFeatureK(): Boolean
    fun isFeatureM(): Boolean
    fun isApi25Feature(): Boolean
    fun isFeatureO(): Boolean
    fun isFeatureR(): Boolean
    fun isFeatureS(): Boolean
    fun isFeatureT(): Boolean
    fun isFeatureW(): Boolean
    fun isFeatureX(): Boolean
    fun isFeatureSlotA(): Boolean
    fun isFeatureSlotB(): Boolean
    fun isFeatureSlotG(): Boolean
    fun isFeatureSlotH(): Boolean
    fun isFeatureSlotL(): Boolean
    fun isFeatureSlotQ(): Boolean
    fun isFeatureSlotR(): Boolean
    fun isFeatureSlotV(): Boolean
    fun isFeatureSlotY(): Boolean
}
