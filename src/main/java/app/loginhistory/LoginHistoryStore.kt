/*
 * Keeps the latest login history result for observers of historyResult. Each LoginHistoryEvent,
 * delivered on the main thread, is posted as Success with the non-null entries, or as Failure with
 * the error code stored in errorMessage.
 */
package app.loginhistory

import app.bundle.action.LoginHistoryEntry
import app.bundle.model.Resource
import app.event.result.LoginHistoryEvent
import app.config.security.LoggingBase
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object LoginHistoryStore : LoggingBase() {
   var historyResult = MutableLiveData<Resource<List<LoginHistoryEntry>>>()
   var errorMessage: String = ""

   init {
      // Registration runs on the object's first access, and the subscription is non-sticky, so
      // events posted before then are not received.
      EventBus.getDefault().register(this)
   }

   @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
   fun handleEvent(event: LoginHistoryEvent) {
      log.debug("handleEvent: LoginHistoryEvent=$event")

      historyResult.postValue(
         if (event.isSuccess) {
            // A null history is turned into an empty list before filterNotNull.
            val history = event.loginHistory.orEmpty().filterNotNull()
            Resource.Success(history)
         }
         else {
            errorMessage = event.errorCode.orEmpty()
            Resource.Failure()
         }
      )
   }
}
