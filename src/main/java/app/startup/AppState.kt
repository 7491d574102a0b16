/*
 * States of the startup sequence that ApplicationController stores and posts, from Uninitialized
 * through setup, permission checks, startup procedures and configuration update, ending in Ready,
 * Stopped or an error state.
 */
package app.startup

import app.permission.AppPermission
import app.handlers.StartupError
import app.handlers.StartupHandler

sealed class AppState {
    object Uninitialized : AppState()
    object Initializing : AppState()
    object Starting : AppState()
    object Stopped : AppState()

    /**
     * Set by the permission helper callback after a WaitingForPermissions check, with the
     * permissions that callback reports.
     */
    data class DeniedPermissions(val appPermissions: List<AppPermission>) : AppState()

    data class StartupProceduresError(val startupError: StartupError) : AppState()

    data class WaitingForPermissions(val appPermissions: List<AppPermission>) : AppState()

    data class UpdateConfigurationError(val updateConfigError: StartupHandler.StartupError) : AppState()

    object StartupCompleted : AppState()
    object ProviderInstallPending : AppState()
    object StartupProcedures : AppState()
    object ConfigurationUpdating : AppState()

    object Ready : AppState()

    object ServiceStarting : AppState()
}
