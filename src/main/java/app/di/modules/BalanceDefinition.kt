/*
 * Builds a BusinessEntityPickerViewModel from a BusinessCategory the caller passes, taking nothing
 * from the scope.
 */
package app.di.modules

import app.business.BusinessCategory
import app.business.BusinessEntityPickerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition of a pickable business view model for Koin.
 */
object BalanceDefinition : Function2<Scope, ParametersHolder, Any?> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any {
        // Reads the first parameter, which must be present and be a BusinessCategory.
        val (type: BusinessCategory) = params
        return BusinessEntityPickerViewModel(type)
    }
}
