/*
 * Builds the settings page as one flat list in which separator items act as section headings, each
 * followed by its action entries, and ends with an app-info entry. Several entries are added only
 * when a ShortcutCapabilitiesImpl check passes, and the biometric entry also takes its label from
 * getBiometricAuthTypeResId. Every check runs once, while the instance is constructed, so the page
 * reflects capabilities at that moment, and page returns that same list item afterwards.
 */
package app.menu.configuration

import app.config.getBiometricAuthTypeResId
import app.menu.item.MenuItems
import app.movemoney.types.SettingsItem
import app.shortcut.api.ShortcutCapabilitiesImpl
import kotlinx.coroutines.runBlocking
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import java.util.Calendar

class SettingsMenu(

) : MenuItems() {

    /**
     * Items are appended in display order, so reordering the add calls reorders the page; every
     * action entry names the settings title as its parent.
     */
    private val _page = MenuItems.MenuItem.ListMenuItem(
        stringResId = R.string.title_settings,
        items = mutableListOf<MenuItems.MenuItem>().apply {
            // customise
            runBlocking { listMenuCoroutine(this@apply) }

            // The runBlocking above waits on this thread for listMenuCoroutine, which receives the
            // list (this@apply, not the coroutine scope), so anything it appends lands ahead of
            // the customise section. The heading and its entry share one check, so when
            // customisation is off no empty heading is left behind.
            if(ShortcutCapabilitiesImpl.isCustomizeMenuEnabled()) {
                add(
                    MenuItems.MenuItem.SeparatorMenuItem(
                        stringResId = R.string.settings_page_customize_menu_section
                    )
                )
                add(
                    MenuItems.MenuItem.ActionSettingsMenuItem(
                        stringResId = R.string.settings_page_customize_menu,
                        parent = R.string.title_settings,
                        iconResId = R.drawable.ic_customize_menu,
                        settingsItem = SettingsItem.Personalisation
                    )
                )
            }

            // favourites
            add(
                MenuItems.MenuItem.SeparatorMenuItem(
                    stringResId = R.string.settings_manage_favourites_title
                )
            )
            // Contacts is added unconditionally, so the favourites heading is never left empty
            // even when businesses are off.
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_contact_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_pay_person,
                    settingsItem = SettingsItem.Contacts
                )
            )

            // The businesses entry sits right after Contacts under the same heading and is skipped
            // entirely when disabled.
            if (ShortcutCapabilitiesImpl.isBusinessesEnabled()) {
                add(
                        MenuItems.MenuItem.ActionSettingsMenuItem(
                        stringResId = R.string.settings_business_title,
                        parent = R.string.title_settings,
                        iconResId = R.drawable.ic_business,
                        settingsItem = SettingsItem.Businesses
                    )
                )
            }

            // account settings
            add(
                MenuItems.MenuItem.SeparatorMenuItem(
                    stringResId = R.string.settings_account_settings_title
                )
            )
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_language_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_translate,
                    settingsItem = SettingsItem.ChangeLanguage
                )
            )

            // The tier-limits entry is shown only when isVelmeZoEnabled returns true; otherwise
            // the account section holds only the language entry.
            if (ShortcutCapabilitiesImpl.isVelmeZoEnabled()) {
                add(
                    MenuItems.MenuItem.ActionSettingsMenuItem(
                        stringResId = R.string.settings_tier_limits_title,
                        parent = R.string.title_settings,
                        iconResId = R.drawable.ic_tier,
                        settingsItem = SettingsItem.VelmeZo
                    )
                )
            }

            // Login & Security
            add(
                MenuItems.MenuItem.SeparatorMenuItem(
                    stringResId = R.string.settings_login_security_title
                )
            )
            // Login history and PIN change are always listed; the biometric entry follows only
            // when isBiometricAvailable passes.
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.login_history_menu_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_sim_card,
                    settingsItem = SettingsItem.LoginHistory
                )
            )
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.change_pin_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_dial_pad,
                    settingsItem = SettingsItem.ChangePin
                )
            )
            // Both the capability check and the label lookup use the application instance rather
            // than an activity context.
            if (ShortcutCapabilitiesImpl.isBiometricAvailable(MPesaApplication.getInstance())) {

                // The label id comes from getBiometricAuthTypeResId, so the same Fingerprint
                // settings item can carry a different title depending on what that call returns.
                val biometricResId = getBiometricAuthTypeResId(MPesaApplication.getInstance())

                add(
                    MenuItems.MenuItem.ActionSettingsMenuItem(
                        stringResId = biometricResId,
                        parent = R.string.title_settings,
                        iconResId = R.drawable.ic_biometric_authentication,
                        settingsItem = SettingsItem.Fingerprint
                    )
                )
            }

            // Help
            add(
                MenuItems.MenuItem.SeparatorMenuItem(
                    stringResId = R.string.settings_help_title
                )
            )
            // The help section has two fixed entries: a call action and the FAQ.
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_call_vodafone_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_call,
                    settingsItem = SettingsItem.CallVodacom
                )
            )
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_faq_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_help,
                    settingsItem = SettingsItem.FAQ
                )
            )


            // About
            add(
                MenuItems.MenuItem.SeparatorMenuItem(
                    stringResId = R.string.settings_about_title
                )
            )

            // In the about section, update, privacy and terms are fixed, and fees is appended last
            // only when enabled.
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_mpesa_update_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_sync,
                    settingsItem = SettingsItem.Update
                )
            )

            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_privacy_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_privacy,
                    settingsItem = SettingsItem.PrivacyPolicy
                )
            )
            add(
                MenuItems.MenuItem.ActionSettingsMenuItem(
                    stringResId = R.string.settings_terms_title,
                    parent = R.string.title_settings,
                    iconResId = R.drawable.ic_terms,
                    settingsItem = SettingsItem.TermsAndConditions
                )
            )

            // When fees are off, the app-info entry directly follows the terms entry.
            if (ShortcutCapabilitiesImpl.isFeesEnabled()) {
                add(
                    MenuItems.MenuItem.ActionSettingsMenuItem(
                        stringResId = R.string.settings_mpesa_fees_title,
                        parent = R.string.title_settings,
                        iconResId = R.drawable.ic_payment,
                        settingsItem = SettingsItem.Fees
                    )
                )
            }

            // App info
            add(
                MenuItems.MenuItem.AppInfoMenuItem(
                    parent = R.string.title_settings,
                    appVersion = "2.7.5",
                    copyrightYear = Calendar.getInstance().get(Calendar.YEAR)
                )
            )


        }
    )

    val page: MenuItems.MenuItem get() = _page
}
