/*
 * Declares one shared object whose behaviour comes entirely from LoggingBase.
 */
package app.ui.settings.account

import app.config.security.LoggingBase

object SettingsAuthenticatorHolder : LoggingBase()
