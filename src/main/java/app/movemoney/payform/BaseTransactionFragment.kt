/*
 * Base for the move-money transaction screens: it builds the transaction view model, sets up the
 * toolbar and back handling, and turns failures reported by the view model into error or
 * information screens. onCreate must run first, since it picks the move-money type from the
 * dashboard's current item, swaps Airtime for TopUp when the slot-B feature is off, and creates
 * the transactionViewModel that every other member reads. onViewCreated observes the view model's
 * error messages, maps each parsed ErrorCode to a code name, and passes it with any extra bundle
 * to navigateToError, which opens ErrorActivity for a result. Back presses and the toolbar home
 * item both let the view model step back before falling through to the superclass or activity.
 */
package app.movemoney.payform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.bundle.action.ErrorInfo
import app.bundle.model.OverdraftInformation
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard.movemoney.PresenterLazy
import app.movemoney.transaction.MoveMoneyViewModel as DashboardMoveMoneyViewModel
import app.dashboard2.DashboardViewModelInterface
import app.dashboard2.ViewModelFactory
import app.infoscreen.ScreenKind
import app.miniapp.model.MiniAppTransactionResult
import app.movemoney.types.MoveMoneyType
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import movemoney.viewmodel.MoveMoneyViewModel

/**
 * Every subclass must also be a MoveMoneyFragment, because onCreate casts this to that type and
 * throws ClassCastException otherwise.
 */
abstract class BaseTransactionFragment(customTag: String) : AppFragment(customTag) {

    /**
     * Reading this before onCreate has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var transactionViewModel: MoveMoneyViewModel
    /**
     * Set to true only by a wrong-PIN error; nothing in this class sets it back to false.
     */
    var validationStarted: Boolean = false



    /**
     * The transaction reference, or an empty value when there is no transaction, is sent as
     * transactionType, and the result is requested with code 2. forceDone is true only when the
     * screen is Complete, the type is SendToMany and no reversal is running: for example, Complete
     * plus SendToMany gives true when reversing is false and false when reversing is true.
     */
    fun navigateToError(errorCode: String, bundle: Bundle? = null) {
        val reversalInProgress = transactionViewModel.transaction?.reference.orEmpty()
        val isSendToManyTransaction =
            transactionViewModel.screenStateLive.value == MoveMoneyViewModel.ScreenState.Complete &&
                    (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany) && !transactionViewModel.reversing

        startActivityForResult(
            ErrorActivity.createIntent(
                requireContext(),
                errorCode,
                transactionViewModel.moveMoneyType.name,
                extraBundle = bundle,
                transactionType = reversalInProgress,
                forceDone = isSendToManyTransaction
            ),
            2
        )
    }
    /**
     * The dashboard's current item decides the type: MoveMoney and Airtime items supply their own
     * type, a DynamicScreen item maps to DynamicScreen, and anything else, null included, falls
     * back to the fragment's own moveMoneyType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val moveMoneyFragment = this as MoveMoneyFragment
        var moveMoneyType = when (val value = moveMoneyFragment.dashboardViewModel.dashboardItems.value) {
            is DashboardViewModelInterface.DashboardItem.MoveMoney -> {
                value.type
            }

            is DashboardViewModelInterface.DashboardItem.Airtime -> {
                value.type
            }

            is DashboardViewModelInterface.DashboardItem.DynamicScreen -> {
                MoveMoneyType.DynamicScreen
            }

            else -> {
                moveMoneyFragment.moveMoneyType
            }
        }

        if( moveMoneyType == MoveMoneyType.Airtime && !ShortcutCapabilitiesImpl.isFeatureSlotB()) {
            moveMoneyType=MoveMoneyType.TopUp
        }
        // With this fragment as the ViewModelStoreOwner, the same view model instance is returned
        // for this fragment across configuration changes, so the factory is only used the first
        // time.
        val factory = ViewModelFactory(PresenterLazy(moveMoneyFragment, moveMoneyType))
        transactionViewModel = ViewModelProvider(
            this,
            factory
        )[DashboardMoveMoneyViewModel::class.java]
    }
    /**
     * Every branch except the last consumes the back press. A Complete screen finishes the flow;
     * otherwise the view model may step back itself; a non-native flow sends a failed result with
     * the CANCELLED code to DashboardActivity; only a native flow with nothing left to pop reaches
     * the superclass.
     */
    override fun popChildFragmentIfAny(): Boolean {

        when {
            transactionViewModel.screenStateLive.value == MoveMoneyViewModel.ScreenState.Complete -> {
                transactionViewModel.finishFlow()
                return true
            }
            transactionViewModel.navigateBack() -> {
                return true
            }
            // This branch needs the host activity to be a DashboardActivity, or the cast throws.
            !transactionViewModel.nativeFlow -> {

                (requireActivity() as DashboardActivity).onReturnToMiniApp(
                    MiniAppTransactionResult(
                        false,
                        ErrorInfo.ErrorCode.CANCELLED.errorCode
                    )
                )
                return true
            }

            else->return super.popChildFragmentIfAny()
        }

    }

    /**
     * The layout must contain R.id.toolbar, since onViewCreated looks it up with !! and throws if
     * it is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_content_with_toolbar, container, false
        )
    }



    /**
     * When navigateBack returns false, the activity's back press runs instead, and the home item
     * is reported as handled in both cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (!transactionViewModel.navigateBack()) {
                    requireActivity().onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again each time the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        val toolbar = this.view?.findViewById<Toolbar>(R.id.toolbar)!!
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // Branches that pass errorMessage forward the raw text unchanged; the others replace it
        // with an ErrorCode name.
        transactionViewModel.errorMessageLive.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(errorMessage: String) {
                when (ErrorCodeMapper.parseErrorCode(errorMessage)) {
                    // A wrong PIN is not a failure; it only switches the screen back into the validating
                    // state.
                    ErrorCode.WRONG_PIN -> {
                        validationStarted = true
                        transactionViewModel.screenState.value = MoveMoneyViewModel.ScreenState.Validating
                    }

                    // Wrong-number errors are relabelled by flow. PayBusiness chooses the
                    // immutable or the ordinary business-ID code from the USD, BWP or LSL subtype,
                    // both agent flows share WRONG_AGENT_ID, and other types not listed forward
                    // the raw message.
                    ErrorCode.WRONG_NUMBER -> {
                        when (transactionViewModel.moveMoneyType) {
                            MoveMoneyType.PayBusiness -> {
                                when (transactionViewModel.transactionSubType) {
                                    MoveMoneyType.USD, MoveMoneyType.BWP, MoveMoneyType.LSL -> {
                                        navigateToError(ErrorCode.WRONG_IMMUTABLE_BUSINESS_ID.name)
                                    }

                                    else -> {
                                        navigateToError(ErrorCode.WRONG_BUSINESS_ID.name)
                                    }
                                }
                            }
                            
                            MoveMoneyType.AgentDeposit -> {
                                navigateToError(
                                        ErrorCode.WRONG_AGENT_ID.name
                                )
                            }
                            MoveMoneyType.WithdrawAgent -> {
                                navigateToError(
                                        ErrorCode.WRONG_AGENT_ID.name

                                )
                            }
                            MoveMoneyType.PayIntoBank -> {
                                navigateToError(
                                        ErrorCode.WRONG_BANK_ID.name

                                )
                            }
                            MoveMoneyType.GSU -> {
                                navigateToError(
                                        ErrorCode.SEARCH_TRANSACTION_FAILED.name

                                )
                            }

                            else -> {
                                navigateToError(errorMessage)
                            }
                        }
                    }

                    ErrorCode.INSUFFICIENT_FUNDS -> {


                        // A reversal is detected either from the ReverseTransaction type or from
                        // the view model's reversing flag, and it gets the declined-reversal code
                        // whatever the overdraft state.
                        val reversing =
                                transactionViewModel.moveMoneyType == MoveMoneyType.ReverseTransaction || transactionViewModel.reversing
                        when {
                            reversing -> {
                                navigateToError(
                                    ErrorCode.REVERSE_TRANSACTION_DECLINED.name
                                )
                            }
                            else -> {
                                // Reaching this branch without a transaction throws, so
                                // insufficient funds is only expected after a transaction is set.
                                val detailItem = transactionViewModel.transaction
                                    ?: throw UninitializedPropertyAccessException("lateinit property transaction has not been initialized")
                                // All three checks must pass: for example, a valid overdraft on a
                                // transaction whose isOverdraftEnabled is false sends the raw
                                // message with no bundle.
                                val saccoOverDraftEnabled =
                                        detailItem.firstDetails.overdraft != null &&
                                                detailItem.firstDetails.overdraft?.valid == true &&
                                                detailItem.isOverdraftEnabled()
                                if (saccoOverDraftEnabled) {
                                    val bundle = Bundle()
                                    // The overdraft's code, message and detail are copied into an
                                    // OverdraftInformation parcelable under
                                    // argument_overdraft_amount.
                                    bundle.putParcelable(

                                        "argument_overdraft_amount",

                                        detailItem.firstDetails.overdraft?.let {
                                            OverdraftInformation(
                                                it.code,
                                                it.message,
                                                it.detail
                                            )
                                        })


                                    navigateToError(errorMessage, bundle)
                                } else {
                                    navigateToError(errorMessage)
                                }
                            }
                        }
                    }

                    // A raw message of exactly "-4" becomes TRANSACTION_TIMEOUT; any other
                    // connection error sends the literal key transaction_connection_error instead
                    // of an ErrorCode name.
                    ErrorCode.CONNECTION_ERROR -> {
                        if (errorMessage == "-4") {
                            navigateToError(ErrorCode.TRANSACTION_TIMEOUT.name)
                        } else {
                            navigateToError("transaction_connection_error")
                        }

                    }

                    ErrorCode.UNSUPPORTED_NETWORK -> {
                        val bundle = Bundle()
                        // The error screen receives the network from the first details and the
                        // transaction type name next to the raw message; a missing transaction
                        // throws here as well.
                        val detailItem = transactionViewModel.transaction
                            ?: throw UninitializedPropertyAccessException("lateinit property transaction has not been initialized")
                        bundle.putString(
                                "argument_network",
                                detailItem.firstDetails.network
                        )
                        bundle.putString(

                            "argument_transaction_type",

                            detailItem.transactionType.name
                        )
                        navigateToError(errorMessage, bundle)
                    }

                    // Unknown errors keep their raw text only during a reversal; otherwise the
                    // generic UNKNOWN name replaces it.
                    ErrorCode.UNKNOWN -> {
                        val reversing =
                                transactionViewModel.moveMoneyType == MoveMoneyType.ReverseTransaction || transactionViewModel.reversing
                        when {
                            reversing -> {
                                navigateToError(errorMessage)
                            }
                            else -> navigateToError(ErrorCode.UNKNOWN.name)
                        }

                    }
                    else -> {
                        navigateToError(errorMessage)

                    }
                }
            }

        })
        // Error events bypass navigateToError and open InformationActivity for the given
        // ScreenKind, with the result requested under code 13.
        transactionViewModel.errorEventLive.observe(
                viewLifecycleOwner, object : Observer<ScreenKind> {
            override fun onChanged(screenKind: ScreenKind) {
                startActivityForResult(
                        InformationActivity.createIntent(requireContext(), screenKind),
                        13
                )
            }
        }
        )

    }




    override fun onDestroyView() {
        super.onDestroyView();

    }
}
