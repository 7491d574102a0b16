/*
 * Builds the payment form screen. onCreate works out the transaction type from the arguments, gets
 * a TransactionViewModel tied to the host fragment's MoveMoneyViewModel, and connects its LiveData
 * to a TransactionFormAdapter. onCreateView shows those rows in a RecyclerView and sets the
 * toolbar title when the form is not a tab. It also ties the Next button's enabled state to
 * fieldsValid and logs an analytics event. Pick actions from the view model open contact sources,
 * the QR scanner or an error screen, and onActivityResult passes scan results and error-screen
 * choices back to the view model.
 */
package app.movemoney.payform

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.integration.android.IntentIntegrator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.qrcode.QrCodeActivity
import app.analytics.AnalyticsTracker
import app.analytics.EventParamKey
import app.analytics.event.SimpleAnalyticsEvent
import app.manager.AppManager
import app.movemoney.BusinessPayment
import app.payment.modules.TransactionType
import app.ui.base2.BaseFragment
import app.dashboard2.DashboardViewModelInterface
import app.dashboard.DashboardViewModel
import app.dashboard.movemoney.FragmentViewModelLazy
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.dashboard.movemoney.TransactionParamsLazy
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.transaction.TransactionViewModel
import app.confirmation.adapter.TransactionFieldWriter.PickRequestType
import app.confirmation.adapter.TransactionFormAdapter
import movemoney.viewmodel.MoveMoneyViewModel.ContactSourceType
import app.qrpayment.QrCodeParsing
import app.qrpayment.QrResult
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Subclasses must also be MoveMoneyFormFragment instances, because onCreate casts this to that
 * type to find the host fragment and the dashboard view model.
 */
abstract class PaymentFormFragment(customTag: String) : BaseFragment(customTag) {

    /**
     * Set once in onCreate. onCreateView and every observer read it, so touching it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var formViewModel: TransactionViewModel

    /**
     * The tabbed parent this form is shown in, if any. Its fragment holds the shared view model.
     */
    var formContainer: FragmentProvider? = null

    /**
     * Only takes effect if called before onCreate, because the host fragment is looked up once
     * there. Without it the parent fragment is used.
     */
    fun setTabbedParentInterface(parent: FragmentProvider) {
        formContainer = parent
    }
    /**
     * Created in onCreate from formViewModel and attached to the RecyclerView in onCreateView. The
     * observers in onCreate push the field list and the result code into it.
     */
    private lateinit var transactionFormAdapter: TransactionFormAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val formFragment = this as MoveMoneyFormFragment
        // The MoveMoneyViewModel is taken from the tabbed container's fragment when one is set,
        // and from the parent fragment otherwise, so it is scoped to that host rather than to this
        // form.
        val hostFragment = formFragment.formContainer?.getFragment() ?: formFragment.parentFragment
        val dataViewModel = hostFragment?.getViewModel<MoveMoneyViewModel>() as MoveMoneyViewModel
        // With no arguments the index is null and PAY_PERSON is used. Bundle.getInt returns 0 for
        // a missing key, so arguments without this key select the first TransactionType constant,
        // while a stored -1 falls back to PAY_PERSON.
        val transactionType = arguments?.getInt("argument_transaction_type").let { index ->
            if (index != null && index >= 0) {
                TransactionType.values()[index]
            } else {
                TransactionType.PAY_PERSON
            }
        }

        when (transactionType) {
            // For each cross-border send type, the three localized reasons are written into the
            // session config with ids 1, 2 and 3. This replaces any earlier list and happens
            // before the view model is created.
            TransactionType.SEND_MONEY_TO_KENYA,
            TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL,
            TransactionType.SEND_MONEY_TO_UGANDA_MTN,
            TransactionType.SEND_MONEY_TO_RWANDA_MTN,
            TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL,
            TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI -> {
                val localizedReasonsList = ArrayList<Pair<Int, String>>()
                with(localizedReasonsList) {
                    add(Pair(1, getString(R.string.send_money_reason_family)))
                    add(Pair(2, getString(R.string.send_money_reason_business)))
                    add(Pair(3, getString(R.string.send_money_reason_school_fees)))
                }

                AppManager.getInstance().userSession.configSettings.sendMoneyToKenyaReasons = localizedReasonsList
            }
            else -> Unit
        }

        // The transaction type and the shared data view model go in as creation parameters, so the
        // view model is built for this exact type and host data.
        val transactionViewModel = getViewModel<TransactionViewModel>(parameters = TransactionParamsLazy(transactionType, dataViewModel))

        formViewModel = transactionViewModel

        // Dashboard
        val dashboardViewModel: DashboardViewModel by lazy(LazyThreadSafetyMode.NONE, FragmentViewModelLazy(formFragment, null, null))

        // Reads the dashboard's current item once. The lazy dashboard view model is resolved on
        // this first access.
        val dashboardItem = dashboardViewModel.dashboardItems.value
        // A bundle form opened from an Airtime item that already has a selected bundle is
        // refreshed and submitted at once, before the form's view is created.
        if (transactionType == TransactionType.BUNDLE && dashboardItem is DashboardViewModelInterface.DashboardItem.Airtime) {
            val selectedBundleItem = dashboardItem.selectedBundle
            if (selectedBundleItem != null) {
                formViewModel.apply {
                    refreshFields()
                    transaction.let(interfaceMaster::submitTransaction)
                }
            }
        }

        transactionFormAdapter = TransactionFormAdapter(formViewModel)
        // Observers here use the fragment as owner, so they stay registered across view recreation
        // until the fragment itself is destroyed.
        formViewModel.fields.observe(this, { t -> transactionFormAdapter.submitList(t) })
        formViewModel.actions.observe(this, { action ->
            when (action) {
                // Each pick request maps to one contact source or one screen. The scanner's result
                // comes back through onActivityResult under the zxing request code.
                PickRequestType.PICK_CONTACT -> formViewModel.interfaceMaster.openContactSource(ContactSourceType.Contacts)
                PickRequestType.PICK_BUSINESS -> formViewModel.interfaceMaster.openContactSource(ContactSourceType.Business)
                PickRequestType.PICK_BANK -> formViewModel.interfaceMaster.openContactSource(ContactSourceType.Banks)
                PickRequestType.PICK_QR_CODE -> startActivityForResult(QrCodeActivity.createIntent(requireActivity()), IntentIntegrator.REQUEST_CODE)
                // Emitted by onActivityResult when a scan parses to an unsupported kind. The
                // user's choice on the error screen is handled in onActivityResult.
                PickRequestType.QR_CODE_ERROR -> {
                    logger.debug("onQrCodeReaderError: unknown or invalid QR Code format")
                    // Request code 2: error screen
                    startActivityForResult(ErrorActivity.createIntent(requireActivity(), "invalid_qr_code"), 2)
                }
                // The action value is nullable, so null is matched explicitly and does nothing.
                null -> {
                }
            }
        })

        // The value is the error screen's result code. -1 means none, so the full rebind is
        // skipped. Any other value rebinds every row so the field in error shows it.
        formViewModel.resultCode.observe(this, { position ->
            if (formViewModel.transaction.confirmationActive) {
                // While confirmation is active the field list is rebuilt first, so the rows match
                // the current transaction before the adapter gets the new code.
                formViewModel.refreshFields()
            }
            // Stored even when it is -1, so rows bound later see the cleared value.
            transactionFormAdapter.resultCode = position
            if (position != -1) {
                transactionFormAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_payment_form, container, false).also { root ->
            // Toolbar
            if (arguments?.getBoolean("argument_is_tab") != true) {
                val appCompatActivity = requireActivity() as AppCompatActivity
                appCompatActivity.supportActionBar?.apply {
                    // All currency converter types share one title, and any type not listed gets
                    // an empty title.
                    val title = when (formViewModel.transactionType) {
                        TransactionType.PAY_PERSON -> getString(R.string.title_send_money)
                        TransactionType.PAY_PERSON_FREE -> getString(R.string.move_money_menu_send_money_free)
                        TransactionType.SEND_TO_MANY -> getString(R.string.move_money_menu_send_money_to_many)
                        TransactionType.PAY_BUSINESS -> getString(R.string.title_payments)
                        TransactionType.PAY_MERCHANT -> getString(R.string.payments_tab_pay_merchant)
                        TransactionType.TOP_UP -> getString(R.string.airtime_tab_singletopup_title)
                        TransactionType.WITHDRAW_AGENT -> getString(R.string.withdraw_agent_form_title)
                        TransactionType.PAY_INTO_BANK -> getString(R.string.title_send_to_bank)
                        TransactionType.DSTV -> getString(R.string.title_pay_dstv)
                        TransactionType.LUKU -> getString(R.string.title_pay_luku)
                        TransactionType.GOVERNMENT_BILL -> getString(R.string.title_pay_government)
                        TransactionType.SEND_MONEY_TO_UGANDA_MTN -> getString(R.string.international_payments_form_title_uganda_mtn)
                        TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL -> getString(R.string.international_payments_form_title_uganda_airtel)
                        TransactionType.SEND_MONEY_TO_KENYA -> getString(R.string.international_payments_form_title_kenya_mpesa)
                        TransactionType.SEND_MONEY_TO_RWANDA_MTN -> getString(R.string.international_payments_form_title_rwanda_mtn)
                        TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL -> getString(R.string.international_payments_form_title_rwanda_airtel)
                        TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI -> getString(R.string.international_payments_form_title_burundi_ecocash)
                        TransactionType.CURRENCY_CONVERTER_KSH_TZ -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_TZ_UGX_MTN -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_UGX_TZ_MTN -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_TZ_UGX_AIRTEL -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_UGX_TZ_AIRTEL -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_TZ_KSH -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_BIF_TZ -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_TZ_BIF -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_RWF_TZ_MTN -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_TZ_RWF_MTN -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_RWF_TZ_AIRTEL -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CURRENCY_CONVERTER_TZ_RWF_AIRTEL -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.REQUEST_MONEY -> getString(R.string.request_money_title)
                        TransactionType.REVERSE_TRANSACTION -> getString(R.string.reverse_transaction_button)
                        else -> ""
                    }
                    setTitle(title)
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                }
            }

            with(root.findViewById<RecyclerView>(R.id.rv_movemoney_form)) {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                adapter = transactionFormAdapter
                // Animations are turned off, so list updates and the full rebinds from the
                // resultCode observer redraw rows in place.
                itemAnimator = null
            }

            // Next button
            val nextButton = root.findViewById<AppCompatButton>(R.id.buttonNext)
            // Fields are refreshed from the current inputs before the transaction is submitted.
            // This is the same sequence as the automatic bundle submit in onCreate.
            nextButton.setOnClickListener {
                formViewModel.apply {
                    refreshFields()
                    transaction.let(interfaceMaster::submitTransaction)
                }
            }
            // Observed with the view lifecycle, so this observer and the button it holds are
            // dropped when the view is destroyed.
            formViewModel.fieldsValid.observe(viewLifecycleOwner, NextButtonObserver(nextButton))

            // Analytics
            customTag = formViewModel.transaction.reference + EventParamKey.FORM.key
            // Logs one event per view creation, tagged with the command id. The screen name is the
            // display name plus the form suffix, and the receiver identifier is added only for
            // business payments.
            formViewModel.let {
                AnalyticsTracker.logEvent(SimpleAnalyticsEvent(tag = it.transaction.commandId).apply {
                    putParameter(EventParamKey.SCREEN.key, it.transaction.displayName + EventParamKey.FORM.key)
                    if (it.transaction is BusinessPayment) {
                        putParameter(EventParamKey.BUSINESS_ID.key, (it.transaction as BusinessPayment).receiverIdentifier)
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            IntentIntegrator.REQUEST_CODE -> {
                // parseActivityResult yields null for a request code it does not own and null
                // contents when the scan was cancelled. In both cases the method only logs.
                val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                if (result != null && result.contents != null) {
                    logger.debug("onActivityResult QR Code scan content: " + result.contents)
                    val qrResult = QrCodeParsing.parseQrContents(result.contents)
                    // Only these five QR kinds are applied to the form. Any other parsed kind is
                    // sent through the actions LiveData, whose observer opens the error screen.
                    if (qrResult is QrResult.PayMerchant || qrResult is QrResult.PayGovernment ||
                        qrResult is QrResult.AgentId || qrResult is QrResult.PayBill ||
                        qrResult is QrResult.MerchantTillNumber
                    ) {
                        formViewModel.applyUpdate(qrResult)
                    } else {
                        formViewModel.mutableActions.value = PickRequestType.QR_CODE_ERROR
                    }
                } else {
                    logger.debug("onActivityResult QR Code scan had no contents")
                }
            }
            // Error screen
            2 -> {
                // Any other result code, including a plain return from the error screen, leaves
                // the form unchanged.
                when (resultCode) {
                    // Leave the form
                    1 -> {
                        // Outside the dashboard activity, the form is left through the activity's
                        // back handling instead.
                        val dashboardActivity = activity as? DashboardActivity
                        if (dashboardActivity != null) {
                            dashboardActivity.navigateHome()
                        } else {
                            requireActivity().onBackPressed()
                        }
                    }
                    // Scan again
                    6 -> {
                        // Restarting the scanner under the same request code makes scan, error and
                        // rescan repeat until a valid code is read or another choice is made.
                        startActivityForResult(QrCodeActivity.createIntent(requireActivity()), IntentIntegrator.REQUEST_CODE)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * A null value counts as false, so the button stays disabled until fieldsValid reports true.
     */
    private class NextButtonObserver<T>(private val nextButton: AppCompatButton) : Observer<T?> {
        override fun onChanged(t: T?) {
            val valid = t as Boolean? ?: false
            nextButton.isEnabled = valid
        }
    }
}
