/*
 * Builds a new ContactsPickerViewModel on each invoke around the ContactManager resolved from the
 * Koin scope, ignoring the parameters holder.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.contacts.favourites.ContactsPickerViewModel
import app.contacts.sync.ContactManager

/**
 * Factory: 
 * Creates an instance of [ContactsPickerViewModel].
 */
object BillFactory : (Scope, ParametersHolder) -> ContactsPickerViewModel
{
    override fun invoke(p1: Scope, p2: ParametersHolder):
            ContactsPickerViewModel {
        // If no ContactManager definition is reachable from this scope, Scope.get throws and no
        // view model is built.
        return ContactsPickerViewModel(p1.get(ContactManager::class, null, null) as
                ContactManager)
    }
}
