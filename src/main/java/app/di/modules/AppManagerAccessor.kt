package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.manager.AppManager

/**
 * Factory: 
 * Returns the reporter held by [AppManager].
 */
object AppManagerAccessor : (Scope, ParametersHolder) -> Any {
    /**
     * Both arguments are ignored. The result is typed Any, so callers must cast it themselves.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return AppManager.getInstance().reporter
    }
}
