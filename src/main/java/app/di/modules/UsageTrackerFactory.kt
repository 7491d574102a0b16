package app.di.modules

import app.overdraft.OverdraftActivationViewModel

/**
 * Factory: 
 * Creates an instance of [OverdraftActivationViewModel].
 */
object UsageTrackerFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> OverdraftActivationViewModel {
    /**
     * Both arguments are ignored, and every call returns a new view model.
     */
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): OverdraftActivationViewModel {
        return OverdraftActivationViewModel()
    }
}
