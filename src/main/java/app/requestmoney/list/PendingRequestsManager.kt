package app.requestmoney.list

import app.bundle.action.RequestMoney
import app.config.performMethodAction
import app.config.security.LoggingBase
import app.config.network.Request
import app.event.result.RequestMoneyListEvent
import app.manager.AppManager
import app.msisdn3.MsisdnUtils
import app.config.CommonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.time.Instant

/**
 * Keeps the stored request money list up to date from [RequestMoneyListEvent]s and
 * counts the pending requests shown in titles.
 */
object PendingRequestsManager : LoggingBase() {

    /**
     * Registering when the object is first used; as the subscriber is sticky, EventBus hands over
     * the last posted RequestMoneyListEvent at once.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Returns [string] with a " (N)" suffix when there are pending requests of the requested
     * [type] for the user, otherwise returns [string] unchanged.
     *
     * [type] values:
     *  - `0` → pending where the user is the `sender`,
     *  - `1` → pending where the user is the `receiver`,
     *  - any other value → all pending regardless of direction.
     */
    fun withPendingCount(string: String, type: Int): String {
        val storage = AppManager.getInstance().userSession
        val cached = storage.getSettings()
        val userPhone = storage.carrier.orEmpty()
        val pending = when (type) {
            0 -> cached
                .filter { MsisdnUtils.isSameNumber(it.sender.phoneNumber, userPhone) && it.status == RequestMoney.RequestStatus.PENDING }
            1 -> cached
                .filter { MsisdnUtils.isSameNumber(it.receiver.phoneNumber, userPhone) && it.status == RequestMoney.RequestStatus.PENDING }
            else -> cached
                .filter { it.status == RequestMoney.RequestStatus.PENDING }
        }
        val count = pending.size
        log.a("getTitle number of pending requests is $count")
        // Example: "Requests" with 2 pending gives "Requests (2)"; with 0 pending the text is
        // returned as is.
        return if (count > 0) "$string ($count)" else string
    }

    /**
     * Starts a `REQUEST_MONEY_LIST` action when [SessionState.isActive] allows it.
     */
    fun fetchRequestMoneyList() {
        // With no active session nothing is requested, so no new RequestMoneyListEvent follows.
        if (CommonUtils.isSessionActive()) {
            performMethodAction(Request.RequestMethod.REQUEST_MONEY_LIST)
        }
    }

    // Pending requests whose expiry date has passed are marked as expired.
    fun markExpired(list: List<RequestMoney>): List<RequestMoney> = list.map { requestMoney ->
        if (Instant.parse(requestMoney.expiredDate).isBefore(Instant.now()) &&
            requestMoney.status == RequestMoney.RequestStatus.PENDING
        ) {
            // Only PENDING turns into EXPIRED; other statuses are kept even when past their date.
            // An expiredDate that is not ISO-8601 instant text makes Instant.parse throw.
            requestMoney.copy(status = RequestMoney.RequestStatus.EXPIRED)
        } else {
            requestMoney
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: RequestMoneyListEvent) {
        log.a("handleEvent event=$event")
        // An errored event leaves the stored list as it was.
        if (event.errorCode != null) return

        // Null requests are treated as an empty list.
        val updatedList = markExpired(event.requests?.filterNotNull() ?: listOf())
        log.a("handleEvent updatedList=$updatedList")

        // The list is stored with expiry already applied, so later reads of settings see EXPIRED
        // too.
        AppManager.getInstance().userSession.insertAll(updatedList)
    }
}
