/*
 * Reports a failed request money action. Two lazily read arguments steer the screen: an ErrorCode
 * ordinal and a RequestStatus name. The status picks the title and, unless the error is
 * REQUEST_MONEY_NOT_FOUND, the message. The single OK button ends the host activity with 16 for a
 * missing request and RESULT_OK for anything else.
 */
package app.error.fragments

import android.app.Activity
import android.view.View
import app.bundle.action.RequestMoney
import app.config.lazyDefault
import app.ui.ErrorCode
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

/**
 * @description Class to represent the error fragment when there is an error in a RequestMoney action
 * (mark as paid, reject, delete)
 */
class RequestMoneyActionsErrorFragment : BaseErrorFragment("RequestMoneyActionsError")
{
    private val errorType by lazyDefault {
        // The int is used as an ordinal into ErrorCode.values(), so it must be below the number of
        // values. Negative values and absent arguments give UNKNOWN. Bundle.getInt returns 0 for a
        // missing key, so arguments without this key pick values()[0].
        arguments?.getInt("argument_error_type")
                ?.let { index ->
                    if (index >= 0) ErrorCode.values()[index] else ErrorCode.UNKNOWN
                } ?: ErrorCode.UNKNOWN
    }

    private val status by lazyDefault {
        // Stays null when there are no arguments or no string. A name that is not a RequestStatus
        // makes valueOf throw.
        arguments?.getString("argument_status")
                ?.let { RequestMoney.RequestStatus.valueOf(it) }
    }

    override fun getIconResId(): Int =
        R.drawable.ic_warning

    override fun getTitle(): String =
        status?.let {
            // Any status not listed here, and a null status, falls back to the delete error title.
            when (it) {
                RequestMoney.RequestStatus.MARKED_AS_PAID -> getString(R.string.request_money_update_status_mark_as_paid_error_title)
                RequestMoney.RequestStatus.CANCELED -> getString(R.string.request_money_update_status_cancelled_error_title)
                RequestMoney.RequestStatus.REJECTED -> getString(R.string.request_money_update_status_rejected_error_title)
                else -> getString(R.string.request_money_delete_error_title)
            }
        } ?: getString(R.string.request_money_delete_error_title)

    override fun getMessage(): CharSequence =
        getString(errorType.let { type ->
                            if (type == ErrorCode.REQUEST_MONEY_NOT_FOUND) {
                                // Not found wins over the status. For example, REJECTED with
                                // REQUEST_MONEY_NOT_FOUND still shows the not-found text.
                                R.string.request_money_request_not_found_description
                            } else {
                                when (status) {
                                    RequestMoney.RequestStatus.MARKED_AS_PAID -> R.string.request_money_update_status_mark_as_paid_error_description
                                    RequestMoney.RequestStatus.CANCELED -> R.string.request_money_update_status_cancelled_error_description
                                    RequestMoney.RequestStatus.REJECTED -> R.string.request_money_update_status_rejected_error_description
                                    else -> R.string.error_request_generic_description
                                }
                            }
                        })

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.dialog_popup_ok_label), View.OnClickListener {
            // requireActivity throws if the fragment is no longer attached when the button is
            // clicked.
            requireActivity().let { activity ->
                val result = if (errorType == ErrorCode.REQUEST_MONEY_NOT_FOUND) 16 else Activity.RESULT_OK
                activity.setResult(result)
                activity.finish()
            }
        })
}
