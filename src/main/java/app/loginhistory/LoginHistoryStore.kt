package app.loginhistory

import app.bundle.action.LoginHistoryEntry
import app.bundle.model.Resource
import app.event.result.LoginHistoryEvent
import app.config.security.LoggingBase
import org.greenrobot.eventbus.ThreadMode
import q.q.h
import s.p.r
import x.b.a.c
import x.b.a.l

object LoginHistoryStore : LoggingBase() {
   var historyResult = r<Resource<List<LoginHistoryEntry>>>()
   var errorMessage: String = ""

   init {
      c.b().l(this)
   }

   /**
    * Delivered on the main thread and not sticky, so an event posted before this object is first
    * used is never received.
    */
   @l(threadMode = ThreadMode.MAIN, sticky = false)
   fun handleEvent(event: LoginHistoryEvent) {
      log.debug("handleEvent: LoginHistoryEvent=$event")

      historyResult.n(
         if (event.isSuccess) {
            // A null history is turned into an empty list before h.d0.
            val history = h.d0(event.loginHistory.orEmpty())
            Resource.Success(history)
         }
         else {
            // errorMessage is only written on failure, so after a later success it still holds the
            // previous error code.
            errorMessage = event.errorCode.orEmpty()
            Resource.Failure()
         }
      )
   }
}
