/*
 * Hands Koin the ShortcutCapabilitiesImpl object itself, ignoring scope and parameters, so every
 * resolution gets that one shared instance.
 */
package app.di.modules

import app.shortcut.api.ShortcutCapabilitiesImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Provides the `ShortcutCapabilitiesImpl` singleton.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = ShortcutCapabilitiesImpl
}
