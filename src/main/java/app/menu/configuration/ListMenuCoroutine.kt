/*
 * Adds a campaigns separator and a refer-a-friend settings action to the end of the caller's list,
 * in place, but only when referral is enabled and the user session returns a non-null snapshot.
 */
package app.menu.configuration

import app.manager.AppManager
import app.menu.item.MenuItems
import app.movemoney.types.SettingsItem
import app.shortcut.api.ShortcutCapabilitiesImpl
import com.ixvoza.mpesa.R

suspend fun listMenuCoroutine(transform: MutableList<MenuItems.MenuItem>) {
    if (!ShortcutCapabilitiesImpl.isReferralEnabled()) return
    val userSession =
        AppManager.getInstance().userSession
    // The snapshot's contents are not read; a null result just means nothing is added.
    userSession.loadSnapshot()?.let {
        transform.apply {
            // The separator is added first so the referral item follows it directly.
            add(
                MenuItems.MenuItem.SeparatorMenuItem(
                    stringResId = R.string.settings_page_campaigns_section
                )
            )
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_page_refer_a_friend,
                    iconResId = R.drawable.ic_settings_referral_program,
                    parent = R.string.title_settings,
                    settingsItem = SettingsItem.Invite
                )
            )
        }
    }
}
