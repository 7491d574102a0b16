package com.ixvoza.mpesa.v2.ui.fraudprevention

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.fraud.ActivationSupport
import app.event.CounterEvent
import app.event.IndexEvent
import app.event.PasswordEvent
import app.event.StringEvent
import app.ui.base.BaseActivity
import app.livedata.ConsumableEventObserver
import app.fraud.ui.FraudBlockedFragment
import app.fraud.ui.FraudCodeFragment
import app.fraud.ui.FraudPreventionViewModel
import app.fraud.ui.FraudTrustedFragment
import app.fraud.ui.FraudWaitingFragment
import app.fraud.ui.OtpCountDownTimer
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity for displaying the Fraud Prevention screen. The fragment shown depends on the fraud state:
 * WAITING_OTP, VALIDATE_OTP, TRUSTED or BLOCKED; any other state opens the PIN pad.
 */
class FraudPreventionActivity : BaseActivity() {
    /**
     * A companion object to help build transactions.
     */
    companion object {
        /**
         * Zero is passed as the flags value wherever this constant is used.
         */
        const val DEFAULT_FLAG = 0
        /**
         * Each call replaces whatever fills fragmentContent and adds the change to the back stack,
         * so a back press returns to the previous fraud screen.
         */
        fun showFragment(activity: FraudPreventionActivity, fragment: Fragment) {

            // create a fragment transaction to begin the transaction and replace the Fragment
            val tag = fragment.tag
            activity.supportFragmentManager
                .beginTransaction().apply {
                    replace(R.id.fragmentContent, fragment, tag)
                    addToBackStack(null)
                    commit()
                }
        }
    }

    /**
     * The activity ViewModel
     */
    private val viewModel: FraudPreventionViewModel by viewModel()

    /**
     * The fraud state that initially entered the activity, BLOCKED when none was given
     */
    private val initialFraudState by lazy {
        // BLOCKED applies only when the extras lack the key. The intent must still carry an extras
        // bundle, or the !! throws.
        intent!!.extras!!.getString("fraud_state", "BLOCKED")
    }

    /**
     * Override its onCreate to initialise Fraud info in the view and populate it with it
     *
     * @param savedInstanceState  the given parameter containing the Instance State
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Super
        super.onCreate(savedInstanceState)

        // Registers the activity to the EventBus to receive events
        EventBus.getDefault().register(this)

        // Set the layout for this Activity
        setContentView(R.layout.activity_fraud_prevention)

        // States are matched as exact strings. Any other value, including a different case, opens
        // the PIN pad and closes this screen.
        viewModel.state.observe(this, ConsumableEventObserver {
            // Add the right fragment based on the state
            when (it) {
                "WAITING_OTP" -> showFragment(this, FraudWaitingFragment())
                "VALIDATE_OTP" -> showFragment(this, FraudCodeFragment())
                "TRUSTED" -> showFragment(this, FraudTrustedFragment())
                "BLOCKED" -> {
                    // App activation is reset before the blocked screen is shown.
                    ActivationSupport.resetAppActivation(true)
                    showFragment(this, FraudBlockedFragment())
                }
                else -> {
                    startActivity(PinPadActivity.createValidatePinIntent(this))
                    // Finishing keeps this screen out of the back stack behind the PIN pad.
                    finish()
                }
            }
        })

        viewModel.pendingEvents.observe(this, ConsumableEventObserver {
            val countDownValue: String = it
            findViewById<LibTextView>(R.id.fraudTimer).text = countDownValue
        })

        // Publishing after both observers are registered means the first state is delivered to
        // them.
        viewModel.publishState(initialFraudState)
    }

    /**
     * Set the onDestroy callback to unregister from [EventBus]
     */
    override fun onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the bus stops delivering
        // to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Event handler for FraudPreventionPredictedUnlockTimestampUpdateEvent
     */
    @Suppress("Unused_parameter")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: StringEvent) {
        logger.e("handleEvent-FraudPreventionPredictedUnlockTimestampUpdateEvent timestamp=${event.value}")
        val predictedUnlockTime: String = event.value
        if (!predictedUnlockTime.isBlank()) {
            // Restart the count down until the predicted unlock time
            viewModel.otpTimer?.cancel()
            viewModel.otpTimer = null
            // A non-blank value that is not a number becomes 0. That is treated as a past time, so
            // the countdown starts at zero.
            val unlockTimestamp = predictedUnlockTime.toLongOrNull() ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val remainingMillis = Ref.LongRef()
            remainingMillis.element = 0L
            // For example, an unlock time 90000 ms after now gives a 90 second countdown ticking
            // every 1000 ms. A past unlock time gives 0.
            if (unlockTimestamp > currentTimeMillis) {
                remainingMillis.element = unlockTimestamp - currentTimeMillis
            }
            viewModel.otpTimer = OtpCountDownTimer(viewModel, remainingMillis.element, 1000L).start()
        }
    }


    /**
     * Event handler for FraudPreventionRemainingAttemptsUpdateEvent
     */
    @Suppress("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: PasswordEvent) {
        val newRemainingAttempts = event.value
        logger.e("handleEvent-FraudPreventionRemainingAttemptsUpdateEvent newRemainingAttempts=$newRemainingAttempts")
        // Null or empty values leave the attempts text unchanged.
        if (newRemainingAttempts.isNullOrEmpty()) {
            return
        }
        val attemptsTV: LibTextView? = findViewById(R.id.fraudCodeMessageAttempts)!!
        // If 1 -> Attempt / If >1 -> Attempts
        val resString = if (newRemainingAttempts.toInt() == 1) {
            getString(R.string.fraud_code_message_attempt)
        } else {
            getString(R.string.fraud_code_message_attempts)
        }

        attemptsTV!!.text = String.format(resString, newRemainingAttempts)
        attemptsTV.visibility = View.VISIBLE
    }


    /**
     * Event handler for ValidateOtpStateChangedEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: IndexEvent) {
        val state = event.index
        logger.e("handleEvent-ValidateOtpStateChangedEvent state=$state")
        // State 1 shows the loading dialog, any other state hides it
        if (state == 1) {
            showLoadingDialog(getString(R.string.fraud_code_loading))
        } else {
            dismissLoadingDialog()
            // To get keyboard
            if (findViewById<LibEditText?>(R.id.pinET) != null) {
                findViewById<LibEditText>(R.id.pinET).requestFocus()
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        }
    }

    /**
     * Event handler for RequestOtpStateChangedEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CounterEvent) {
        val state = event.count
        logger.e("handleEvent-RequestOtpStateChangedEvent state=$state")
        when (state) {
            // States 1 and 2 leave the resend text as it is
            1, 2 -> return

            // Any other state enables the resend text
            else -> {
                // resendText may not be in the current fragment, so nothing is changed when it is
                // absent.
                val submitBtn: LibTextView? = findViewById(R.id.resendText)
                if (submitBtn != null) {
                    submitBtn.isClickable = true
                    submitBtn.setTextColor(submitBtn.context.getColor(R.color.dark_grey))
                    submitBtn.text = getString(R.string.fraud_code_resend)
                    submitBtn.paintFlags = 8
                }
            }
        }
    }
}
