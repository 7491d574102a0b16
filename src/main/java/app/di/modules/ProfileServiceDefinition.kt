package app.di.modules

import app.contacts.ContactActivityType
import app.business.BusinessManagerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileServiceDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Takes a `ContactActivityType` from the parameters and creates a `BusinessManagerViewModel`
     * with the `ContactManager` taken from the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any {
        // The caller must pass a ContactActivityType as the first parameter; resolving without one
        // throws before the view model is built.
        val (type: ContactActivityType) = params
        return BusinessManagerViewModel(
            contactManager = scope.get(),
            type = type
        )
    }
}
