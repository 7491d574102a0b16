/*
 * Shows a service-disabled error screen whose Try again button retries startup in a background
 * coroutine and then reacts to the outcome. StartupHandler reports back through onSuccess and
 * onError. onError either hides the loading dialog, sends a transaction-details request, or closes
 * the screen. handleEvent receives TransactionDetailsResultEvent on the main thread; the fragment
 * registers with EventBus after its view is created and unregisters on destroy. Each closing path
 * hides the loading dialog and finishes the activity with result 2.
 */
package app.ui.error

import android.content.ContentValues
import android.os.Bundle
import android.view.View
import app.config.network.Request
import app.bundle.model.LegacyNetworkRequest
import app.config.buildInvokeSdkActionDefault
import app.config.performRequest
import app.handlers.StartupHandler
import app.event.details.TransactionDetailsResultEvent
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import app.ui.base.BaseActivity
import app.ui.error.BaseErrorFragment.ButtonStyle.CONFIRMATION
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.util2.AppUtils.randomUuid
import com.ixvoza.mpesa.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.CoroutineContext

class MpesaDisabledFragment : BaseErrorFragment("MpesaDisabled"),
        StartupHandler.StartupCallback,
        CoroutineScope {

    /**
     * Coroutines launched from this fragment run on the default background dispatcher, not on the
     * main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    override fun onError(httpErrorCode: Int) {
        // branches keyed by ErrorCode ordinal
        when (ErrorCodeMapper.parseErrorCode(httpErrorCode.toString()).ordinal) {
            // Only hides the loading dialog and leaves the screen open for another try.
            41 -> {
                (activity as? BaseActivity)?.run {
                    dismissLoadingDialog()
                }
            }

            // Sends a TRANSACTION_DETAILS request with a fresh random request id, a zero amount
            // and empty destination and command fields.
            8 ->
                performRequest(LegacyNetworkRequest(
                    buildInvokeSdkActionDefault(Request.RequestMethod.TRANSACTION_DETAILS),
                    ContentValues().apply {
                        put("requestId", randomUuid())
                        put("amount", "0")
                        put("destinationType", "")
                        put("destination", "")
                        put("commandId", "")
                    }))

            else -> closeWithResult()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: TransactionDetailsResultEvent) {
        logger.log("handleEvent TransactionDetailsResultEvent errorCode=${event.errorCode}")

        // When the service is still reported disabled, the screen stays open with the dialog
        // hidden; any other code closes it.
        if (ErrorCodeMapper.parseErrorCode(event.errorCode) == ErrorCode.MPESA_SERVICE_DISABLED) {
            (activity as? BaseActivity)?.run {
                dismissLoadingDialog()
            }
        } else {
            closeWithResult()
        }
    }

    override
    fun getIconResId() =
        R.drawable.ic_warning

    override
    fun getTitle(): String =
        getString(R.string.error_screen_mpesa_disabled_title)

    override
    fun getMessage(): CharSequence =
        getString(R.string.error_screen_mpesa_disabled_message)

    override
    fun getPrimaryButton(): ButtonConfig {
            val text = getString(R.string.dialog_button_try_again)

            // The loading dialog shown here is later dismissed by onError, handleEvent or
            // closeWithResult, depending on the outcome.
            return ButtonConfig(CONFIRMATION, text, View.OnClickListener {
                activity.apply {
                    (this as? BaseActivity)?.run {
                        showLoadingDialog(this@MpesaDisabledFragment.getString(R.string.error_screen_mpesa_disabled_loading_message))
                    }
                }

                // The retry runs on Dispatchers.Default through this fragment's coroutineContext.
                launch {
                    tryAgainCoroutine(startupHandler)
                }
            })
        }

    override fun shouldShowMenu(): Boolean =
        false

    /**
     * Created during construction with this fragment as its callback for onSuccess and onError.
     */
    private val startupHandler = StartupHandler(this)

    override fun onCreateViewModels() = Unit

    override fun onDestroy() {
        // Unregisters only if registered, matching the conditional registration in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onSuccess() {
        closeWithResult()
    }

    /**
     * Dismisses the loading dialog and closes the screen with result code 2
     */
    private fun closeWithResult() {
        (activity as? BaseActivity)?.dismissLoadingDialog()

        activity?.apply {
            setResult(2)
            finish()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard prevents a second registration of the same subscriber when the view is created
        // again, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
