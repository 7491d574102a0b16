/*
 * Builds a new ReferralProgramViewModel on each invoke, handing it the AppStorage resolved from
 * the Koin scope. The parameters holder is not read, so callers need pass nothing.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.referral.ReferralProgramViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [ReferralProgramViewModel].
 */
object NotificationFactory : (Scope, ParametersHolder) ->
        ReferralProgramViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder):
            ReferralProgramViewModel {
        return ReferralProgramViewModel(p1.get(AppStorage::class, null, null) as
            AppStorage)
    }
}
