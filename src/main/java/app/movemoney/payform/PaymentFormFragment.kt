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
import com.wallet.app.v2.ui.dashboard.movemoney.viewmodel.MoveMoneyViewModel
import app.movemoney.transaction.TransactionViewModel
import app.confirmation.adapter.TransactionFieldWriter.PickRequestType
import app.confirmation.adapter.TransactionFormAdapter
import com.wallet.app.v2.ui.dashboard.payment.picker.RecipientPicker.ContactSourceType
import app.qrpayment.QrCodeParsing
import app.qrpayment.QrResult
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal abstract class PaymentFormFragment(customTag: String) : BaseFragment(customTag) {

    lateinit var formViewModel: TransactionViewModel
    private lateinit var transactionFormAdapter: TransactionFormAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every subclass must also be a MoveMoneyFormFragment, or this cast throws before anything
        // else runs.
        val formFragment = this as MoveMoneyFormFragment
        val hostFragment = formFragment.formContainer?.containerFragment() ?: formFragment.parentFragment
        // The data view model is taken from the container or parent fragment, so the form shares
        // it with its host. With no host the cast of null throws.
        val dataViewModel = hostFragment?.getViewModel<MoveMoneyViewModel>() as MoveMoneyViewModel
        // Bundle.getInt returns 0 when the key is absent, so a missing argument selects the first
        // TransactionType. Only a null bundle or a negative index falls back to PAY_PERSON, and an
        // index past the last constant throws.
        val transactionType = arguments?.getInt("argument_transaction_type").let { index ->
            if (index != null && index >= 0) {
                TransactionType.values()[index]
            } else {
                TransactionType.PAY_PERSON
            }
        }

        when (transactionType) {
            TransactionType.TRANSFER_MPESA_TO_MPESA_SIMBA,
            TransactionType.TRANSFER_AIRTEL_UGANDA_TO_MPESA_INTERNATIONAL,
            TransactionType.TRANSFER_MTN_UGANDA_TO_MPESA_INTERNATIONAL,
            TransactionType.TRANSFER_MTN_RWANDA_TO_MPESA_INTERNATIONAL,
            TransactionType.TRANSFER_AIRTEL_RWANDA_TO_MPESA_INTERNATIONAL,
            TransactionType.TRANSFER_ECOCASH_BURUNDI_TO_MPESA_INTERNATIONAL -> {
                // The ids 1 to 3 pair with localized labels. They are written to app-wide config
                // settings, so whichever of these transfer types opened last sets the stored list.
                val localizedReasonsList = ArrayList<Pair<Int, String>>()
                with(localizedReasonsList) {
                    add(Pair(1, getString(R.string.send_money_reason_family)))
                    add(Pair(2, getString(R.string.send_money_reason_business)))
                    add(Pair(3, getString(R.string.send_money_reason_school_fees)))
                }

                AppManager.getInstance().storageManager.configSettings.sendMoneyToKenyaReasons = localizedReasonsList
            }
        }

        // This view model belongs to this fragment, but it is built with the host's data view
        // model and the resolved transaction type.
        val transactionViewModel = getViewModel<TransactionViewModel>(parameters = TransactionParamsLazy(transactionType, dataViewModel))

        formViewModel = transactionViewModel

        // Dashboard
        val dashboardViewModel: DashboardViewModel by lazy(LazyThreadSafetyMode.NONE, FragmentViewModelLazy(formFragment, null, null))

        // The dashboard value can be null, and then the Airtime check below fails and nothing is
        // submitted.
        val dashboardItem = dashboardViewModel.dashboardItems.value
        // For a bundle with a selected item, the transaction is submitted straight away. The steps
        // match the Next button: fields are refreshed first, then the transaction is submitted.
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
        // These observers use the fragment as owner, so they stay registered from onCreate until
        // onDestroy rather than following the view.
        formViewModel.fields.observe(this, { t -> transactionFormAdapter.submitList(t) })
        formViewModel.actions.observe(this, { action ->
            when (action) {
                PickRequestType.FROM_CONTACTS -> formViewModel.interfaceMaster.openContactSource(ContactSourceType.Contacts)
                PickRequestType.FROM_BUSINESS -> formViewModel.interfaceMaster.openContactSource(ContactSourceType.Business)
                PickRequestType.FROM_BANKS -> formViewModel.interfaceMaster.openContactSource(ContactSourceType.Banks)
                PickRequestType.QR_CODE -> startActivityForResult(QrCodeActivity.createIntent(requireActivity()), IntentIntegrator.REQUEST_CODE)
                PickRequestType.QR_CODE_ERROR -> {
                    logger.debug("onQrCodeReaderError: unknown or invalid QR Code format")
                    // Request code 2: error screen
                    startActivityForResult(ErrorActivity.createIntent(requireActivity(), "invalid_qr_code"), 2)
                }
                // LiveData may hold null, and a null action is ignored.
                null -> {
                }
            }
        })

        // The value is a field position. -1 means no focused field, so the full rebind is skipped.
        // Any other value rebinds every row so the focus change shows.
        formViewModel.titleResId.observe(this, { position ->
            if (formViewModel.transaction.isConfirmationActive) {
                formViewModel.refreshFields()
            }
            transactionFormAdapter.focusedPosition = position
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
                    // All currency conversions share one title. Types not listed get an empty
                    // title.
                    val title = when (formViewModel.transactionType) {
                        TransactionType.SEND_MONEY -> getString(R.string.title_send_money)
                        TransactionType.SEND_MONEY_FREE -> getString(R.string.move_money_menu_send_money_free)
                        TransactionType.MANY_RECIPIENTS -> getString(R.string.move_money_menu_send_money_to_many)
                        TransactionType.PAY_BILL -> getString(R.string.title_payments)
                        TransactionType.PAY_MERCHANT -> getString(R.string.payments_tab_pay_merchant)
                        TransactionType.TOPUP -> getString(R.string.airtime_tab_singletopup_title)
                        TransactionType.WITHDRAWAL_FROM_AGENT -> getString(R.string.withdraw_agent_form_title)
                        TransactionType.SEND_TO_BANK -> getString(R.string.title_send_to_bank)
                        TransactionType.PAY_DSTV -> getString(R.string.title_pay_dstv)
                        TransactionType.PAY_LUKU_PREPAID -> getString(R.string.title_pay_luku)
                        TransactionType.PAY_GOVERNMENT -> getString(R.string.title_pay_government)
                        TransactionType.TRANSFER_MTN_UGANDA_TO_MPESA_INTERNATIONAL -> getString(R.string.international_payments_form_title_uganda_mtn)
                        TransactionType.TRANSFER_AIRTEL_UGANDA_TO_MPESA_INTERNATIONAL -> getString(R.string.international_payments_form_title_uganda_airtel)
                        TransactionType.TRANSFER_MPESA_TO_MPESA_SIMBA -> getString(R.string.international_payments_form_title_kenya_mpesa)
                        TransactionType.TRANSFER_MTN_RWANDA_TO_MPESA_INTERNATIONAL -> getString(R.string.international_payments_form_title_rwanda_mtn)
                        TransactionType.TRANSFER_AIRTEL_RWANDA_TO_MPESA_INTERNATIONAL -> getString(R.string.international_payments_form_title_rwanda_airtel)
                        TransactionType.TRANSFER_ECOCASH_BURUNDI_TO_MPESA_INTERNATIONAL -> getString(R.string.international_payments_form_title_burundi_ecocash)
                        TransactionType.CONVERSION_KES_USD -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_GBP -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_EUR -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_AED -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_AUD -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_ZAR -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_DRC -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_RWF -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_KES_CAD -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_AED_KES -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_EUR_KES -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.CONVERSION_GBP_KES -> getString(R.string.common_list_options_currency_converter)
                        TransactionType.REQUEST_MONEY -> getString(R.string.request_money_title)
                        TransactionType.REVERSE -> getString(R.string.reverse_transaction_button)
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
                // Without an animator, list updates and full rebinds change rows in place without
                // animation.
                itemAnimator = null
            }

            // Next button
            val nextButton = root.findViewById<AppCompatButton>(R.id.buttonNext)
            nextButton.setOnClickListener {
                formViewModel.apply {
                    refreshFields()
                    transaction.let(interfaceMaster::submitTransaction)
                }
            }
            // This uses the view lifecycle because the button belongs to the view. The observer
            // goes away in onDestroyView and is added again on the next onCreateView.
            formViewModel.fieldsValid.observe(viewLifecycleOwner, NextButtonObserver(nextButton))

            // Analytics
            customTag = formViewModel.transaction.reference + EventParamKey.FORM.key
            // The screen event is logged on every view creation, including a return from the back
            // stack.
            formViewModel.let {
                AnalyticsTracker.logEvent(SimpleAnalyticsEvent(tag = it.transaction.analyticsEventName).apply {
                    putParameter(EventParamKey.SCREEN.key, it.transaction.displayName + EventParamKey.FORM.key)
                    // A business id is added only for business payments.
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
                // parseActivityResult gives null for a request code it doesn't own. Contents are
                // null when the scan was cancelled.
                val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                if (result != null && result.contents != null) {
                    logger.debug("onActivityResult QR Code scan content: " + result.contents)
                    val qrResult = QrCodeParsing.parse(result.contents)
                    // Only these five result kinds fill the form. Any other result posts
                    // QR_CODE_ERROR, which the actions observer turns into the error screen under
                    // request code 2.
                    if (qrResult is QrResult.PayMerchant || qrResult is QrResult.PayPerson ||
                        qrResult is QrResult.WithdrawAgent || qrResult is QrResult.PayBill ||
                        qrResult is QrResult.PayTill
                    ) {
                        formViewModel.applyQrResult(qrResult)
                    } else {
                        formViewModel.mutableActions.value = PickRequestType.QR_CODE_ERROR
                    }
                } else {
                    logger.debug("onActivityResult QR Code scan had no contents")
                }
            }
            // Error screen
            2 -> {
                // Result codes other than 1 and 6 leave the form as it is.
                when (resultCode) {
                    // Leave the form
                    1 -> {
                        // Inside DashboardActivity this goes home. Any other host gets a back
                        // press instead.
                        val dashboardActivity = activity as? DashboardActivity
                        if (dashboardActivity != null) {
                            dashboardActivity.navigateHome()
                        } else {
                            requireActivity().onBackPressed()
                        }
                    }
                    // Scan again
                    6 -> {
                        startActivityForResult(QrCodeActivity.createIntent(requireActivity()), IntentIntegrator.REQUEST_CODE)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * A null value disables the button. A non-Boolean value makes the cast throw.
     */
    private class NextButtonObserver<T>(private val nextButton: AppCompatButton) : Observer<T?> {
        override fun onChanged(t: T?) {
            val valid = t as Boolean? ?: false
            nextButton.isEnabled = valid
        }
    }
}
