package app.di.modules

import app.storage.AppStorage
import org.koin.core.scope.Scope
import x.c.c.l.a_2

internal object SessionTokenProvider : Function2<Scope, a_2, Any> {
    /**
     * Resolves AppStorage on each call and returns its session token, not the storage.
     */
    override fun invoke(_scope: Scope, parameters: a_2) = _scope.get<AppStorage>().provideSessionToken()
}
