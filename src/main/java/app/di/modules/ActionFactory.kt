/*
 * Returns a new LanguageChooserViewModel on each invoke. It takes no dependencies, so neither the
 * Koin scope nor the parameters holder is read.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.settings.language.LanguageChooserViewModel

/**
 * Factory: 
 * Creates an instance of [LanguageChooserViewModel].
 */
object ActionFactory : (Scope, ParametersHolder) -> LanguageChooserViewModel {
		override fun invoke(p1: Scope, p2: ParametersHolder): LanguageChooserViewModel {
	return LanguageChooserViewModel()
}
}
