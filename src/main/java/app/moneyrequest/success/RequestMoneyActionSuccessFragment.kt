/*
 * Shows the success screen after a request-money status change, then closes its activity with a
 * result code. newInstance puts the status into the arguments under one key. statusProvider reads
 * it back lazily, and getTitle and finishWithResult share that one value. The done menu item and
 * the primary OK button both end in finishWithResult, which sets the result and finishes the
 * hosting activity.
 */
package app.moneyrequest.success

import android.os.Bundle
import android.view.MenuItem
import app.bundle.action.RequestMoney
import app.config.CommonUtils
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class RequestMoneyActionSuccessFragment : BaseErrorFragment("RequestMoneyActionSuccess") {

    companion object {
        private const val UNUSED_INDEX = 0
        private const val KEY_REQUEST_MONEY_STATUS = "status"

        @JvmStatic
        fun newInstance(requestMoneyStatus: RequestMoney.RequestStatus): RequestMoneyActionSuccessFragment {
            val fragment = RequestMoneyActionSuccessFragment()

            val args = Bundle()

            // Stored under the same key that statusProvider later reads back with getInt.
            CommonUtils.putEnum(args, KEY_REQUEST_MONEY_STATUS, requestMoneyStatus)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Computed once, on first access. Null arguments give EXPIRED, and a negative stored int keeps
     * EXPIRED. Otherwise the int indexes values(), so an absent key, which Bundle.getInt reads as
     * 0, picks the first constant.
     */
    private val statusProvider = lazy {
        arguments?.run {
            var requestStatus: RequestMoney.RequestStatus? = RequestMoney.RequestStatus.EXPIRED
            val ordinal = getInt(KEY_REQUEST_MONEY_STATUS)
            if (ordinal >= UNUSED_INDEX) requestStatus = RequestMoney.RequestStatus.values()[ordinal]
            requestStatus
        } ?: RequestMoney.RequestStatus.EXPIRED
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                // Returns true to consume the click, after the activity has been told to finish.
                true.also { finishWithResult() }
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun shouldShowMenu() = true

    override fun getIconResId() = R.drawable.ic_tick

    override fun getTitle(): String {
        // Any status other than CANCELLED, MARKED_AS_PAID or REJECTED gets the deleted title, including
        // EXPIRED.
        return when (statusProvider.value) {
            RequestMoney.RequestStatus.CANCELED -> getString(R.string.request_money_status_cancelled_successful)
            RequestMoney.RequestStatus.MARKED_AS_PAID -> getString(R.string.request_money_status_mark_as_paid_successful)
            RequestMoney.RequestStatus.REJECTED -> getString(R.string.request_money_status_rejected_successful)
            else -> getString(R.string.request_money_status_deleted_successful)
        }
    }

    override fun getPrimaryButton() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.dialog_popup_ok_label)) {
        finishWithResult()
    }

    override fun onCreateViewModels() {
        // no models to create on success fragment
    }

    private fun finishWithResult() {
        requireActivity().run {
            setResult(
                if (statusProvider.value == RequestMoney.RequestStatus.EXPIRED) {
                    16
                } else {
                    7
                }
            )
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // no subscription to events on success fragment
    }
}
