/*
 * Resolves ContactsCoordinator from the Koin scope and returns its contactManager property typed
 * as Any, ignoring parameters.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.contacts.sync.ContactsCoordinator

object ConfigFieldAccessor : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any =
            (p1.get(ContactsCoordinator::class, null, null) as ContactsCoordinator).contactManager
}
