/*
 * Koin factory function that builds a PinResetViewModel, resolving its storageManager from the
 * given scope and ignoring the parameters.
 */
package app.di.modules

import app.pinreset.PinResetViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object NotificationServiceModule : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = PinResetViewModel(
            storageManager = _scope.get(),
    )
}
