package app.di.modules

import app.rating.AppRatingViewModel

/**
 * Factory: 
 * Creates an instance of [AppRatingViewModel].
 */
object ReceiptFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> AppRatingViewModel {
    /**
     * Both arguments are ignored, and each call builds a fresh instance.
     */
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): AppRatingViewModel {
        return AppRatingViewModel()
    }
}
