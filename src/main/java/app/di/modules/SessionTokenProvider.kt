/*
 * Resolves AppStorage from the scope on each call and returns its provideSessionToken() result;
 * parameters are ignored.
 */
package app.di.modules

import app.storage.AppStorage
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SessionTokenProvider : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = _scope.get<AppStorage>().provideSessionToken()
}
