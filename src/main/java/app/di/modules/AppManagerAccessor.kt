package app.di.modules

import app.manager.AppManager

/**
 * Factory: 
 * Returns the reporter held by [AppManager].
 */
object AppManagerAccessor : (x.c.c.o.a_2, x.c.c.l.a_2) -> Any {
    /**
     * Both arguments are ignored. The result is typed Any, so callers must cast it themselves.
     */
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): Any {
        return AppManager.getInstance().reporter
    }
}
