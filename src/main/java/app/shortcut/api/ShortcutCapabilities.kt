/*
 * Declares the capability toggles on top of FeatureToggles as abstract lettered checks, then adds
 * default methods that give each check a caller-facing name by returning the lettered check
 * unchanged. An implementer overrides only the lettered methods, and the named ones follow unless
 * they are overridden too. isFeatureE is the only lettered check that takes a Context, so its two
 * aliases take one as well.
 */
package app.shortcut.api

import android.content.Context
import app.payment.config.FeatureToggles

/**
 * Capability toggles.
 */
interface ShortcutCapabilities : FeatureToggles {
    fun isFeatureA(): Boolean
    fun isFeatureB(): Boolean
    fun isFeatureE(context: Context): Boolean
    fun isFeatureG(): Boolean
    fun isFeatureJ(): Boolean
    fun isFeatureK(): Boolean
    fun isFeatureM(): Boolean
    /**
     * isApi25Feature, isFeatureSlotB and isFeatureSlotV have no named alias below, so code reads
     * them under these names, as ShortcutRouter does with isApi25Feature.
     */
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

    /*
     * The toggles under the names the callers use, each joined to the capability it stands for.
     */
    fun isFastLoginEnabled(): Boolean = isFeatureA()
    fun isNotificationPromptEnabled(): Boolean = isFeatureB()
    /**
     * Both this and isPinStorageEnabled return isFeatureE(context), so by default they give the
     * same answer for any context.
     */
    fun isBiometricAvailable(context: Context): Boolean = isFeatureE(context)
    fun isPinStorageEnabled(context: Context): Boolean = isFeatureE(context)
    fun isCustomizeMenuEnabled(): Boolean = isFeatureG()
    fun isForcePinResetEnabled(): Boolean = isFeatureJ()
    fun isDateOfBirthRequired(): Boolean = isFeatureK()
    fun isShortcutsEnabled(): Boolean = isFeatureM()
    fun isBusinessesEnabled(): Boolean = isFeatureO()
    fun isAccountActivationEnabled(): Boolean = isFeatureR()
    fun isVelmeZoEnabled(): Boolean = isFeatureS()
    fun isOffNetActivationEnabled(): Boolean = isFeatureT()
    fun isTransactionDetailsEnabled(): Boolean = isFeatureW()
    fun isAppRatingEnabled(): Boolean = isFeatureX()
    /**
     * isReversalEnabled and isReverseTransactionEnabled both read isFeatureSlotA, so switching
     * that slot turns both on or off together.
     */
    fun isReversalEnabled(): Boolean = isFeatureSlotA()
    fun isReverseTransactionEnabled(): Boolean = isFeatureSlotA()
    fun isReferralEnabled(): Boolean = isFeatureSlotG()
    fun isRequestMoneyEnabled(): Boolean = isFeatureSlotH()
    fun isOttActive(): Boolean = isFeatureSlotL()
    fun isBillFavouritesEnabled(): Boolean = isFeatureSlotQ()
    fun isSendMoneyToManyEnabled(): Boolean = isFeatureSlotR()
    fun isFeesEnabled(): Boolean = isFeatureSlotY()
}
