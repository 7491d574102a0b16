/*
 * Chooses one ShortcutApi by build flavour, in the same flavour order as ShortcutCapabilitiesImpl,
 * and forwards shortcut building to it; publishShortcuts pushes that list to the system
 * ShortcutManager. Intents are made here directly through CommonUtils rather than through the
 * chosen provider.
 */
package app.shortcut.api

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import app.config.CommonUtils
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.config3.BuildFlavors
import app.shortcuts.home.HomeShortcuts
import app.shortcut.legacy.LegacyShortcutApi
import app.shortcuts.merchant.MerchantShortcuts
import app.shortcut.nougat.NougatShortcutApi

/**
 * Routes shortcut requests to the appropriate implementation based on build flavor.
 */
object ShortcutRouter : ShortcutApi {
    private val platformApi: ShortcutApi = when {
        BuildFlavors.isTanzaniaFlavor() -> MerchantShortcuts()
        BuildFlavors.isMzFlavor() -> HomeShortcuts()
        BuildFlavors.isLsFlavor() -> NougatShortcutApi()
        BuildFlavors.isDrcFlavor() -> LegacyShortcutApi()
        else -> MerchantShortcuts()
    }

    override fun buildShortcuts(context: Context): List<ShortcutInfo> =
        platformApi.buildShortcuts(context)

    /**
     * Hands this flavour's shortcuts to the launcher, replacing the ones published before.
     */
    fun publishShortcuts(context: Context) {
        // Returns before ShortcutManager is touched when the delegate flag is off or the device is
        // below API 25.
        if (!ShortcutCapabilitiesImpl.isApi25Feature()) return
        // If the service lookup yields null, the safe call skips publishing without any error.
        context.getSystemService(ShortcutManager::class.java)?.setDynamicShortcuts(buildShortcuts(context))
    }

    override fun createIntent(
        context: Context,
        actionType: ActionTarget,
        type: ActionType?,
        extra1: String?,
        extra2: String?
    ): Intent = CommonUtils.createShortcutIntent(context, actionType, type, extra1, extra2)
}
