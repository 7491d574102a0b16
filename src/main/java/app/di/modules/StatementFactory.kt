/*
 * Returns a new LoginHistoryController on each invoke. The controller takes no constructor
 * arguments, so scope and parameters are ignored.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.loginhistory.LoginHistoryController

/**
 * Factory: 
 * Creates an instance of [LoginHistoryController].
 */
object StatementFactory : (Scope, ParametersHolder) -> LoginHistoryController {
		override fun invoke(p1: Scope, p2: ParametersHolder): LoginHistoryController {
		return LoginHistoryController()
	}
}
