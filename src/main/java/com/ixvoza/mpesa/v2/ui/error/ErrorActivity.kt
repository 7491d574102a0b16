/*
 * Picks and shows one error screen based on the error code in the launching intent. createIntent
 * packs the code and optional extras under the companion's keys. onCreate parses the code, maps
 * the parsed enum's ordinal to a fragment, sets backAllowed and finishOnBack along the way, and
 * then puts the fragment into the container. onKeyDown later reads those two flags to swallow back
 * presses or to finish with result code 5. The inactivity timeout stays on unless the intent turns
 * it off or the chosen branch disables it.
 */
package com.ixvoza.mpesa.v2.ui.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base2.BaseFragment
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.ErrorCodeMapper
import app.ui.TimeoutActivity
import app.dashboard.ministatements.MiniStatementsErrorFragment as MiniStatementErrorFragment
import app.dashboard.ministatements.MiniStatementsErrorType as MiniStatementErrorType
import app.ui.error.BaseErrorFragment
import app.ui.error.GenericErrorFragment
import app.ui.error.MpesaDisabledFragment as ServiceDisabledFragment
import b.a.a.a.a.h.accountstate.AccountLockedErrorScreen
import b.a.a.a.a.h.accountstate.InvalidAccountStateErrorScreen
import app.error.fragments.BundlesGenericError
import app.error.fragments.ExternalBundlesNotAvailableError
import app.error.fragments.FreeP2pLimitReachedError
import app.error.fragments.InsufficientFundsError
import app.error.fragments.InsufficientFundsOverdraftError
import app.error.fragments.InsufficientFundsOverdraftFragment
import app.error.fragments.InvalidMsisdnErrorFragment
import app.error.qrcode.InvalidQrCodeError
import app.error.fragments.RequestMoneyActionsErrorFragment
import app.error.fragments.RequestMoneyErrorFragment
import app.error.fragments.RequestMoneyGenericErrorFragment
import app.error.fragments.ReverseDeclinedErrorFragment
import app.error.fragments.SearchTransactionErrorFragment
import app.error.fragments.SongeshaFeesErrorFragment
import app.error.fragments.TransactionConnectionErrorFragment
import app.error.fragments.TransactionNotReversedErrorFragment
import app.error.fragments.TransactionTimeoutErrorFragment
import app.error.fragments.UnsupportedNetworkErrorFragment
import app.error.fragments.VicinityCheckErrorScreen
import app.error.fragments.WrongNumberErrorScreen
import app.error.fragments.NoNetworkErrorFragment
import b.a.a.a.a.h.recipient.FeatureNotSupportedErrorScreen
import app.error.update.AppNotWhitelistedError
import app.dashboard.movemoney2.ServiceUnavailableDialog
import app.accountactivation.AccountActivationDateOfBirthErrorFragment
import app.accountactivation.GenericErrorFragment as AccountActivationGenericErrorFragment
import app.accountactivation.AccountActivationNoPinFragment
import app.accountactivation.ActivationErrorType
import app.onboarding.errors.MsisdnMaxAttemptsErrorFragment as OnboardingErrorFragment
import app.config.lazyDefault
import app.config.putEnum
import com.ixvoza.mpesa.R
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Shows the error screen that matches the error code passed in the intent.
 */
class ErrorActivity : TimeoutActivity() {

    /**
     * Set this to false to block the back key on this screen.
     */
    var backAllowed: Boolean = true
        private set

    /**
     * Set this to true to set result 5 and finish this activity on a key press.
     */
    var finishOnBack = false
        private set

    /**
     * Holds the optional transaction type from the intent. It is read only through
     * getTransactionType, which turns a missing value into an empty string.
     */
    private val transactionTypeLazy = lazyDefault { intent.getStringExtra(TRANSACTION_TYPE_EXTRA) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty_toolbar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The bundle, the extra info and the error code are all optional. Each one is null when
        // the caller left it out.
        val bundle = intent.getBundleExtra(ERROR_EXTRA_BUNDLE)
        val extraInfo = intent.getStringExtra(ERROR_EXTRA_INFO)
        val errorCode = intent.getStringExtra(EXTRA_ERROR_CODE)

        // Without an error code, no fragment is added and the container stays empty. Only the
        // timeout check below still runs.
        if (errorCode != null) {
            val errorCodeEnum = ErrorCodeMapper.parseErrorCode(errorCode)

            val fragment: BaseFragment =
                when (errorCodeEnum.ordinal) {
                    0 -> {
                        backAllowed = false
                        AccountLockedErrorScreen()
                    }

                    10 -> {
                        backAllowed = false
                        val transactionType = getTransactionType()
                        InvalidAccountStateErrorScreen().apply {
                            // The transaction type is prefixed to the fragment's existing tag.
                            // With no type given, getTransactionType returns "", so the tag is
                            // unchanged.
                            customTag = transactionType + customTag
                        }
                    }

                    // For these four codes, the wrong-number screen gets true as its second
                    // argument. Code 6 below gets false, and otherwise takes the same path.
                    2, 3, 4, 5 -> {
                        backAllowed = true
                        WrongNumberErrorScreen.newInstance(errorCodeEnum, true, getTransactionType())
                    }

                    6 -> {
                        backAllowed = true
                        WrongNumberErrorScreen.newInstance(errorCodeEnum, false, getTransactionType())
                    }

                    7 -> {
                        backAllowed = false
                        // The top-up screen is used only when top-up is enabled and a bundle was
                        // passed, because the bundle becomes its arguments. If top-up is enabled
                        // but there is no bundle, the code falls through to the voucher check.
                        if (ShortcutCapabilitiesImpl.isTopUpEnabled && bundle != null) {

                            InsufficientFundsOverdraftFragment().apply {
                                customTag = getTransactionType() + customTag
                                setArguments(bundle)
                            }
                        } else if (ShortcutCapabilitiesImpl.isVoucherEnabled) {
                            // Pin the container's top to the top of the root view
                            val rootView = findViewById<ConstraintLayout>(R.id.rootView)
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(rootView)
                            // connect adds an entry for the container when the cloned layout has
                            // none, then sets topToTop and clears topToBottom and the baseline.
                            constraintSet.connect(R.id.container, ConstraintSet.TOP, R.id.rootView, ConstraintSet.TOP, 0)
                            // applyTo writes the modified constraints back to the root view before
                            // the fragment is added.
                            constraintSet.applyTo(rootView)
                            InsufficientFundsOverdraftError().apply {
                                customTag = getTransactionType() + customTag

                            }
                        } else
                            InsufficientFundsError().apply {
                                customTag = getTransactionType() + customTag
                            }
                    }

                    8 -> {
                        backAllowed = false
                        GenericErrorFragment.newInstance(GenericErrorFragment.GenericErrorCompanion.ErrorType.NO_CONNECTION)
                    }

                    9 -> {
                        backAllowed = true
                        TransactionConnectionErrorFragment().apply {
                            setArguments(Bundle().apply {
                                // The extra info string is forwarded as the transaction type
                                // argument and can be null if the caller passed none.
                                putString("ARG_TRANSACTION_TYPE", extraInfo)
                            })
                        }
                    }

                    14 -> {
                        backAllowed = false
                        GenericErrorFragment.newInstance(GenericErrorFragment.GenericErrorCompanion.ErrorType.CHANGE_PIN)
                    }

                    15 -> {
                        backAllowed = true
                        GenericErrorFragment.newInstance(GenericErrorFragment.GenericErrorCompanion.ErrorType.SMS_CHANNEL_NOT_AVAILABLE)
                    }
                    19 -> {
                        backAllowed = false
                        GenericErrorFragment.newInstance(GenericErrorFragment.GenericErrorCompanion.ErrorType.RESTRICTED)
                    }
                    20 -> {
                        backAllowed = true
                        GenericErrorFragment.newInstance(GenericErrorFragment.GenericErrorCompanion.ErrorType.RESTRICTED_OTHERS)
                    }

                    18 -> {
                        backAllowed = false
                        InvalidQrCodeError()
                    }

                    22 -> {
                        backAllowed = false
                        AppNotWhitelistedError()
                    }

                    25 -> {
                        backAllowed = false
                        UnsupportedNetworkErrorFragment().apply {
                            // When no bundle was passed, the fragment still gets a non-null, empty
                            // argument bundle.
                            setArguments(bundle ?: Bundle.EMPTY)
                        }
                    }

                    16 -> {
                        backAllowed = true
                        // Setting finishOnBack makes any key press finish the activity with result
                        // 5, as handled in onKeyDown.
                        finishOnBack = true
                        MiniStatementErrorFragment().apply {
                            setArguments(Bundle().apply {
                                putEnum(
                                    "argument_error_type",
                                    MiniStatementErrorType.RETRIEVE
                                )
                            })
                        }
                    }

                    17 -> {
                        backAllowed = true
                        MiniStatementErrorFragment().apply {
                            setArguments(Bundle().apply {
                                putEnum("argument_error_type", MiniStatementErrorType.DOWNLOAD)
                            })
                        }
                    }

                    26 -> {
                        backAllowed = true
                        TransactionTimeoutErrorFragment()
                    }

                    41 -> {
                        backAllowed = false
                        // The timeout is disabled right here for this screen, whatever the
                        // inactivity extra says.
                        disableTimeout()
                        ServiceDisabledFragment()
                    }

                    27 -> {
                        backAllowed = false
                        AccountActivationNoPinFragment()
                    }

                    28 -> {
                        backAllowed = false
                        AccountActivationDateOfBirthErrorFragment()
                    }

                    29 -> {
                        backAllowed = false
                        AccountActivationGenericErrorFragment.newInstance(ActivationErrorType.ACTIVATION_FAILED)
                    }

                    30 -> {
                        backAllowed = false
                        InvalidMsisdnErrorFragment()
                    }

                    31 -> {
                        backAllowed = false
                        OnboardingErrorFragment()
                    }
                    32 -> {
                        backAllowed = false
                        VicinityCheckErrorScreen()
                    }
                    // These four codes leave both flags untouched, so back stays allowed and
                    // behaves normally.
                    33 -> RequestMoneyGenericErrorFragment()
                    34 -> ReverseDeclinedErrorFragment()
                    35 -> SearchTransactionErrorFragment()
                    36 -> TransactionNotReversedErrorFragment()
                    12 -> {
                        backAllowed = true
                        ExternalBundlesNotAvailableError()
                    }

                    11 -> {
                        backAllowed = true
                        // The extra info goes straight to the constructor and may be null.
                        BundlesGenericError(extraInfo)
                    }
                    23 -> {
                        backAllowed = false
                        FreeP2pLimitReachedError()
                    }
                    24 -> {
                        backAllowed = false
                        NoNetworkErrorFragment()
                    }
                    42 -> {
                        backAllowed = true
                        SongeshaFeesErrorFragment()
                    }

                    37 -> {
                        backAllowed = false
                        ServiceUnavailableDialog()
                    }
                    // This branch does not touch backAllowed. The screen receives the parsed enum
                    // itself, and it gets argument_status only when extra info is present.
                    43, 44 -> {
                        RequestMoneyActionsErrorFragment().apply {
                            setArguments(Bundle().apply {
                                putEnum("argument_error_type", errorCodeEnum)
                                extraInfo?.let {
                                    putString("argument_status", it)
                                }
                            })
                        }
                    }

                    46 -> FeatureNotSupportedErrorScreen()

                    // Back stays allowed here, so the back key finishes with result 5 instead of
                    // the default back handling.
                    38, 39, 40, 45 -> {
                        finishOnBack = true
                        RequestMoneyErrorFragment().apply {
                            setArguments(Bundle().apply {
                                putEnum("argument_type", errorCodeEnum)
                            })
                        }
                    }
                    else -> {
                        backAllowed = false
                        GenericErrorFragment.newInstance(GenericErrorFragment.GenericErrorCompanion.ErrorType.GENERIC)
                    }
                }

            // Only BaseErrorFragment subclasses get force-done. For any other fragment type, the
            // flag is silently ignored.
            if (intent.getBooleanExtra(FORCE_DONE_EXTRA, false)) {
                (fragment as? BaseErrorFragment)?.setForceDone()
            }

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.commit()
        }

        // No timeout used here
        if (!intent.getBooleanExtra(ERROR_EXTRA_INACTIVITY, true)) {
            // A missing inactivity extra reads as true, so the timeout is disabled only when a
            // caller explicitly passes false.
            disableTimeout()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when {
            // The first matching case wins. A blocked back key is consumed and does nothing, even
            // when finishOnBack is set.
            keyCode == KeyEvent.KEYCODE_BACK && !backAllowed -> true
            // This case does not check keyCode, so with finishOnBack true any key that reaches it
            // sets result 5 and finishes. The event is still passed to the superclass afterwards.
            finishOnBack -> {
                setResult(5)
                finish()
                super.onKeyDown(keyCode, event)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun getTransactionType(): String = transactionTypeLazy.value.orEmpty()

    companion object {

        private const val EXTRA_ERROR_CODE = "extra_error_code"
        private const val ERROR_EXTRA_INFO = "error_extra_info"
        private const val ERROR_EXTRA_BUNDLE = "error_extra_bundle"
        private const val ERROR_EXTRA_INACTIVITY = "error_extra_inactivity"
        private const val TRANSACTION_TYPE_EXTRA = "transaction_type"
        private const val FORCE_DONE_EXTRA = "force_done"

        // Every key written here matches one that onCreate reads. With the default arguments, the
        // inactivity extra is true, the transaction type is "", and force-done is false, so those
        // defaults match the values onCreate falls back to when the extras are missing.
        fun createIntent(
            context: Context,
            errorCode: String,
            extraInfo: String? = null,
            extraBundle: Bundle? = null,
            inactivity: Boolean = true,
            transactionType: String = "",
            forceDone: Boolean = false
        ): Intent {
            return Intent(context, ErrorActivity::class.java).apply {
                putExtra(EXTRA_ERROR_CODE, errorCode)
                // A null extraInfo or extraBundle is stored as a null extra, which reads back as
                // null in onCreate.
                putExtra(ERROR_EXTRA_INFO, extraInfo)
                putExtra(ERROR_EXTRA_BUNDLE, extraBundle)
                putExtra(ERROR_EXTRA_INACTIVITY, inactivity)
                putExtra(TRANSACTION_TYPE_EXTRA, transactionType)
                putExtra(FORCE_DONE_EXTRA, forceDone)
            }
        }
    }
}
