package app.di.modules

import app.onboarding.OnboardingViewModel
import com.ixvoza.mpesa.v2.common.tasks.GetMsisdnTask
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MsisdnDefinition : Function2<Scope, ParametersHolder, OnboardingViewModel> {

    /**
     * Creates an [OnboardingViewModel] with the AppStorage taken from the scope
     * and a [GetMsisdnTask] built from the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): OnboardingViewModel {
        // Each call builds a new GetMsisdnTask from a(scope) instead of resolving one from the
        // scope.
        return OnboardingViewModel(
            storageManager = scope.get(),
            msisdnTask = GetMsisdnTask(scope.androidContext())
        )
    }
}
