/*
 * Picks one ShortcutCapabilities delegate by build flavour when the object is first initialised
 * and forwards each toggle to it, so the flavour choice stays fixed for the process. Most checks
 * return the delegate's answer unchanged. A few AND it with a runtime condition, so they can only
 * turn a true answer false, never the reverse. The named aliases are inherited from the interface
 * and so pass through these overrides, extra conditions included.
 */
package app.shortcut.api

import android.content.Context
import android.os.Build
import app.config3.BuildFlavors
import app.shortcuts.home.FeatureFlags
import app.shortcut.legacy.LegacyCapabilities
import app.shortcuts.merchant.HandsetCapabilities
import app.shortcut.nougat.NougatCapabilities
import app.config.security.LoggingBase
import app.util2.AppUtils
import androidx.biometric.BiometricManager

/**
 * Singleton implementation of [ShortcutCapabilities].
 */
internal object ShortcutCapabilitiesImpl : LoggingBase(), ShortcutCapabilities {
    /**
     * The flavour checks run in order and the first match wins; an unrecognised flavour falls back
     * to HandsetCapabilities, the same delegate the Tanzania flavour gets.
     */
    private val delegate: ShortcutCapabilities = when {
        BuildFlavors.isTanzaniaFlavor() -> HandsetCapabilities()
        BuildFlavors.isMzFlavor() -> FeatureFlags()
        BuildFlavors.isLsFlavor() -> NougatCapabilities()
        BuildFlavors.isDrcFlavor() -> LegacyCapabilities()
        else -> HandsetCapabilities()
    }

    /**
     * This is false whenever AppUtils.isRobolectric() returns true, whatever the delegate says.
     */
    override fun isFeatureA(): Boolean = delegate.isFeatureA() && !AppUtils.isRobolectric()
    override fun isFeatureB(): Boolean = delegate.isFeatureB()
    /**
     * Property toggles such as this are inherited through FeatureToggles rather than declared in
     * ShortcutCapabilities, and are forwarded to the delegate with no extra condition.
     */
    override val isMerchantPayEnabled: Boolean
        get() = delegate.isMerchantPayEnabled
    // The library check reports success with 0.
    override fun isFeatureE(context: Context): Boolean = delegate.isFeatureE(context) && BiometricManager.from(context).canAuthenticate(255) == 0
    override val isAirtimeEnabled: Boolean
        get() = delegate.isAirtimeEnabled
    override fun isFeatureG(): Boolean = delegate.isFeatureG()
    override val isWithdrawEnabled: Boolean
        get() = delegate.isWithdrawEnabled
    override val isVoucherEnabled: Boolean
        get() = delegate.isVoucherEnabled
    override fun isFeatureJ(): Boolean = delegate.isFeatureJ()
    override fun isFeatureK(): Boolean = delegate.isFeatureK()
    override fun isFeatureM(): Boolean = delegate.isFeatureM()
    /**
     * N_MR1 is API level 25, the level that added ShortcutManager, so on older devices this is
     * false whatever the delegate says.
     */
    override fun isApi25Feature(): Boolean = delegate.isApi25Feature() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
    override fun isFeatureO(): Boolean = delegate.isFeatureO()
    override val isBillPayEnabled: Boolean
        get() = delegate.isBillPayEnabled
    override fun isFeatureR(): Boolean = delegate.isFeatureR()
    override fun isFeatureS(): Boolean = delegate.isFeatureS()
    override fun isFeatureT(): Boolean = delegate.isFeatureT()
    override fun isFeatureW(): Boolean = delegate.isFeatureW()
    override fun isFeatureX(): Boolean = delegate.isFeatureX()
    override fun isFeatureSlotA(): Boolean = delegate.isFeatureSlotA()
    override fun isFeatureSlotB(): Boolean = delegate.isFeatureSlotB()

    override val isSendMoneyEnabled: Boolean
        get() = delegate.isSendMoneyEnabled

    override fun isFeatureSlotG(): Boolean = delegate.isFeatureSlotG()
    override fun isFeatureSlotH(): Boolean = delegate.isFeatureSlotH()
    override fun isFeatureSlotL(): Boolean = delegate.isFeatureSlotL()
    override fun isFeatureSlotQ(): Boolean = delegate.isFeatureSlotQ()
    override fun isFeatureSlotR(): Boolean = delegate.isFeatureSlotR()
    override val isTopUpEnabled: Boolean
        get() = delegate.isTopUpEnabled
    override val isInternationalEnabled: Boolean
        get() = delegate.isInternationalEnabled

    override fun isFeatureSlotV(): Boolean = delegate.isFeatureSlotV()
    override fun isFeatureSlotY(): Boolean = delegate.isFeatureSlotY()
}
