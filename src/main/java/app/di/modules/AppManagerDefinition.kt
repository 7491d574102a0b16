package app.di.modules

import app.manager.AppManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores scope and params; the session comes from AppManager's static instance.
 */
object AppManagerDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Returns the user session held by the AppManager instance.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = AppManager.getInstance().userSession
}
