package app.di.modules

import app.referral.ReferralProgramViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [ReferralProgramViewModel].
 */
object NotificationFactory : (x.c.c.o.a_2, x.c.c.l.a_2) ->
        ReferralProgramViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2):
            ReferralProgramViewModel {
        // p2 is unused. Only AppStorage is read from p1, and the cast throws on any other type.
        return ReferralProgramViewModel(p1.a(AppStorage::class, null, null) as
            AppStorage)
    }
}
