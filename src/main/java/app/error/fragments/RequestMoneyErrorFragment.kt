/*
 * Shows request money errors chosen by an ErrorCode ordinal read lazily from the "argument_type"
 * argument. That one value picks the icon, the title, the message and the primary button label. A
 * daily-limit message embeds a limit read from AppConfig. The primary button and the done menu
 * item both open the dashboard rather than returning a result to the caller.
 */
package app.error.fragments

import android.view.MenuItem
import android.view.View
import app.config.AppConfig
import app.config.lazyDefault
import app.navigation.NavigationHelper
import app.ui.ErrorCode
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

/**
 * Fragment to represent a request money error.
 */
class RequestMoneyErrorFragment : BaseErrorFragment("RequestMoneyError")
{
    private val errorType by lazyDefault {
        // Negative or absent values map to UNKNOWN. Any other value must be a valid ordinal of
        // ErrorCode.
        arguments?.getInt("argument_type")
                ?.let { index ->
                    if (index >= 0) ErrorCode.values()[index] else ErrorCode.UNKNOWN
                } ?: ErrorCode.UNKNOWN
    }

    override fun getIconResId(): Int =
        when (errorType)
        {
            // Only the per-request daily limit gets the clock icon; every other code uses the
            // warning icon.
            ErrorCode.MAX_DAILY_REQUEST_MONEY -> R.drawable.ic_clock
            else -> R.drawable.ic_warning
        }

    override fun getTitle(): String =
        when (errorType)
        {
            ErrorCode.MAX_DAILY_REQUEST_MONEY -> getString(R.string.error_request_money_max_individual_requests_title)
            ErrorCode.MAX_DAILY_USER_REQUEST_MONEY -> getString(R.string.error_request_money_max_daily_requests_title)
            ErrorCode.USER_NOT_ALLOWED_TO_REQUEST_MONEY -> getString(R.string.error_request_money_generic_title)
            else -> getString(R.string.generic_error_title)
        }

    override fun getMessage(): CharSequence =
        when (errorType)
        {
            ErrorCode.MAX_DAILY_REQUEST_MONEY -> getString(R.string.error_request_money_max_individual_requests_description)
            ErrorCode.MAX_DAILY_USER_REQUEST_MONEY -> {
                // The limit is read from AppConfig each time the message is built and is passed as
                // the format argument of the string.
                getString(R.string.error_request_money_max_daily_requests_description, AppConfig.getIntValue("REQUEST_MONEY_MAX_DAILY_REQUEST"))
            }
            ErrorCode.USER_NOT_ALLOWED_TO_REQUEST_MONEY -> getString(R.string.error_request_money_generic_description)
            ErrorCode.REQUEST_MONEY_NOT_FOUND -> getString(R.string.request_money_request_not_found_description)
            else -> getString(R.string.error_request_generic_description)
        }

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, when (errorType) {
            // Only the label changes here; the click action below is the same for every code.
            ErrorCode.REQUEST_MONEY_NOT_AVAILABLE -> getString(R.string.dialog_button_cancel)
            else -> getString(R.string.error_transactions_ok_title)
        }, View.OnClickListener {
            NavigationHelper.openDashboard(requireContext())
        })

    override fun shouldShowMenu(): Boolean =
        true

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        // Consumes the done item by returning true. Every other item is passed to the base class.
        if (item.itemId == R.id.action_done)
        {
            NavigationHelper.openDashboard(requireContext())
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
