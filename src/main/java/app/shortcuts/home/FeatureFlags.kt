/*
 * Implements ShortcutCapabilities with fixed answers. Every flag is a constant true or false
 * except isFeatureSlotL, which asks a_2.isOffNetUser() on each call, so only that one can change
 * at runtime.
 */
package app.shortcuts.home

import android.content.Context
import app.shortcut.api.ShortcutCapabilities
import b.f.a.c.e.o.a_2

/**
 * The suppression only silences the unused-class warning; it does not change how the class is
 * loaded or called.
 */
@Suppress("unused")
class FeatureFlags : ShortcutCapabilities {

    override fun isFeatureA():   Boolean = true

    override fun isFeatureB():   Boolean = true

    /**
     * The context argument is ignored; the answer is always false.
     */
    override fun isFeatureE(context: Context): Boolean = false

    override fun isFeatureG():   Boolean = true

    override fun isFeatureJ():   Boolean = false

    override fun isFeatureK():   Boolean = false

    override fun isFeatureM():   Boolean = true

    override fun isFeatureO():   Boolean = true

    override fun isFeatureS():   Boolean = false

    override fun isFeatureT():   Boolean = false

    override val isInternationalEnabled: Boolean = false

    override fun isFeatureW():   Boolean = true

    override fun isFeatureX():   Boolean = true

    override fun isFeatureSlotA():  Boolean = false

    override fun isFeatureSlotB():  Boolean = true

    override fun isFeatureSlotG():  Boolean = false

    override fun isFeatureSlotH():  Boolean = true

    /**
     * This is computed per call rather than stored, so its value follows a_2.isOffNetUser()
     * whenever a caller asks.
     */
    override fun isFeatureSlotL() : Boolean = a_2.isOffNetUser()

    override val isSendMoneyEnabled: Boolean = false

    override val isTopUpEnabled: Boolean = false

    override fun isFeatureSlotQ():  Boolean = false

    override fun isFeatureSlotR():  Boolean = true

    override val isWithdrawEnabled: Boolean = true

    override val isMerchantPayEnabled: Boolean = false

    override val isAirtimeEnabled: Boolean = false

    override val isBillPayEnabled: Boolean = false

    override val isVoucherEnabled: Boolean = false

    override fun isFeatureSlotV():  Boolean = true

    override fun isFeatureSlotY():  Boolean = true

    override fun isApi25Feature():  Boolean = true

    override fun isFeatureR():  Boolean = true
}
