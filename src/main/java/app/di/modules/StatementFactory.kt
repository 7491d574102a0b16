package app.di.modules

import app.loginhistory.LoginHistoryController

/**
 * Factory: 
 * Creates an instance of [LoginHistoryController].
 */
object StatementFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> LoginHistoryController {
		override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): LoginHistoryController {
		// Both arguments are ignored, and each call returns a new controller.
		return LoginHistoryController()
	}
}
