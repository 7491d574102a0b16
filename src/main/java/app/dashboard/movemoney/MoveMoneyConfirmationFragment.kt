/*
 * Shows a review screen for a pending money movement and lets the user confirm it. The shared
 * MoveMoneyViewModel sends confirmation data through dataConfirm; each update refills the details
 * list, sets the charges note and overdraft foot note, relabels the pay button and, for
 * SendToMany, fills the recipients list. A confirm tap does one of three things: it shows a
 * proceed-with-errors dialog, requests a bundle upsell offer, or calls onOverdraftStateAction,
 * which starts validation either directly or after the overdraft activation activity returns.
 * Which views, labels and back handling apply depends on moveMoneyType, which onCreate and
 * onViewCreated both read, so both must see the same value.
 */
package app.dashboard.movemoney

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.ActivationState
import app.bundle.model.Addressee
import app.bundle.model.TransactionConfirmation
import app.bundle.model.UpsellState
import app.bundle.model.ValidationError
import app.confirmation.adapter.TransactionConfirmationAdapter
import app.confirmation.bundle.ui.ConfirmationAdapter
import app.config.formatAmountStringDefault
import app.config.lazyDefault
import app.config.performMethodAction
import app.config.network.Request
import app.mpesa.ui.LoadingState
import app.movemoney.BundleRequest
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.ui.MessageDialog
import app.ui.base2.BaseFragment
import app.ui.decor.DividerFilter
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.overdraft.OverdraftActivationActivity
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * MoveMoneyConfirmationFragment shows the transaction details so the user can
 * review and confirm the transaction.
 *
 *  It is backed by the [MoveMoneyViewModel] of the parent fragment; the confirmation details are
 *  shown through the [TransactionConfirmationAdapter].
 */
class MoveMoneyConfirmationFragment : BaseFragment("MoveMoneyConfirmation") {
    /**
     * Resolved against the parent fragment rather than this one, so this screen reads and drives
     * the same view model instance the parent uses.
     */
    private val transactionViewModel: MoveMoneyViewModel by lazyDefault {
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }
    /**
     * Assigned in onCreate and read in onViewCreated. A read before onCreate has run throws because the
     * property is lateinit.
     */
    private lateinit var transactionConfirmationAdapter: TransactionConfirmationAdapter

    // For cases recipients shall be displayed in addition to the confirmation.
    private lateinit var transactionRecipientsAdapter: ConfirmationAdapter

    /**
     * Registered only for Bundle and BundleOffer views. It turns itself off before calling the
     * activity's back handling, so the repeated back press goes to the next handler instead of
     * looping back into this callback.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Disable this callback so the activity handles the back press itself.
            this.isEnabled = false

            // Leaving a BundleOffer confirmation selects the stored bundle again as a plain
            // Bundle, so the previous screen works with the original bundle rather than the offer.
            if (transactionViewModel.moveMoneyType == MoveMoneyType.BundleOffer) {
                transactionViewModel.logger.debug("restoreOriginalBundle bundle=${transactionViewModel.bundle}")
                transactionViewModel.onBundleSelected(transactionViewModel.bundle, MoveMoneyType.Bundle)
            }

            requireActivity().onBackPressed()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int, data: Intent?
    ) {
        // Only the result code is checked: a result of 18 from the overdraft activation activity,
        // started in onOverdraftStateAction, restarts validation; any other result does nothing.
        if (resultCode == 18) {
            transactionViewModel.startValidating()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so it exists before the dataConfirm observer below feeds it and before
        // onViewCreated attaches it to the list.
        transactionConfirmationAdapter = TransactionConfirmationAdapter(transactionViewModel)

        //for multiple send money
        if (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany) {
            // Only SendToMany gets a recipients adapter; onViewCreated checks the same type and
            // the observer checks isInitialized before touching it.
            transactionRecipientsAdapter = ConfirmationAdapter(transactionViewModel)
        }

        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // started and its views can be looked up. Every part of the confirmation is optional: a
        // null chargesType, overdraftState or recipients list leaves the matching views unchanged.
        transactionViewModel.dataConfirm.observe(this, { dataConfirm ->
            transactionConfirmationAdapter.updateResource(dataConfirm)
            val upsellState =
                (dataConfirm.data as TransactionConfirmation?)?.chargesType
            if (upsellState != null) {
                val freeAmountRemaining =
                    (dataConfirm.data as TransactionConfirmation?)?.remainingFreeAmount
                val tvLabelCharges = requireView()
                    .findViewById<LibTextView>(R.id.tvChargesNote)
                if (tvLabelCharges != null) {
                    // NONE hides the note, APPLY and any unlisted state show fixed wording, and
                    // FREE_P2P shows the remaining free amount formatted with the view model's
                    // queryText.
                    when (upsellState) {
                        UpsellState.NONE ->
                            tvLabelCharges.visibility = View.GONE
                        UpsellState.APPLY -> {
                            tvLabelCharges.visibility = View.VISIBLE
                            tvLabelCharges.text = tvLabelCharges.context.getString(
                                R.string.confirmation_label_charges_may_apply
                            )
                        }
                        UpsellState.FREE_P2P -> {
                            tvLabelCharges.visibility = View.VISIBLE
                            val formattedValue = freeAmountRemaining?.formatAmountStringDefault(transactionViewModel.queryText)
                            tvLabelCharges.text =
                                tvLabelCharges.context.getString(
                                    R.string.confirmation_label_free_p2p_remaining_amount,
                                    formattedValue
                                )
                        }

                        else -> {
                            tvLabelCharges.visibility = View.VISIBLE
                            tvLabelCharges.text = tvLabelCharges.context.getString(
                                R.string.confirmation_label_total_may_vary
                            )
                        }
                    }
                }
            }
            val overdraftState =
                (dataConfirm.data as TransactionConfirmation?)?.overdraftState
            if (overdraftState != null) {
                with(requireView().findViewById<LibTextView>(R.id.confirmationFootNoteText)) {
                    text = getString(R.string.overdraft_confirmation_foot_note)
                    // The foot note is shown only for INACTIVE; NONE and ACTIVE hide it.
                    visibility = if (overdraftState == ActivationState.INACTIVE) View.VISIBLE else View.GONE
                }
                // Relabels the pay button and rebinds its click listener with the overdraft state
                // just received, replacing the NONE state set in onViewCreated.
                updateConfirmButton(overdraftState)
            }
            (dataConfirm.data as TransactionConfirmation?)?.transactionConfirmationRecipients?.let { recipients ->
                if (::transactionRecipientsAdapter.isInitialized) {
                    transactionRecipientsAdapter.showLoadingRow = false
                    transactionRecipientsAdapter.submitList(recipients)
                }
            }
        })

        // Bundle, BundleOffer and CurrencyConverter get their own titles; every other type shares
        // the generic confirmation title.
        val title = when (transactionViewModel.moveMoneyType) {
            MoveMoneyType.Bundle -> getString(R.string.bundles_title_check_confirmation)
            MoveMoneyType.BundleOffer -> getString(R.string.bundle_upsell_offer_title_check_confirmation)
            MoveMoneyType.CurrencyConverter -> getString(R.string.common_list_options_currency_converter)
            else -> getString(R.string.title_check_confirmation)
        }
        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            setTitle(title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Entry point for a confirmed payment, used by the pay button and the proceed-with-errors
     * dialog. NONE and ACTIVE validate at once; INACTIVE first opens the overdraft activation
     * screen with request code 18, and onActivityResult validates only when that screen returns
     * result 18.
     */
    fun onOverdraftStateAction(activationState: ActivationState) {
        when (activationState) {
            ActivationState.NONE -> transactionViewModel.startValidating()

            // Overdraft registration flow
            ActivationState.INACTIVE -> {
                startActivityForResult(
                    Intent(
                        requireContext(),
                        OverdraftActivationActivity::class.java
                    ), 18
                )
            }

            ActivationState.ACTIVE -> transactionViewModel.startValidating()
        }
    }

    /**
     * Called once with NONE from onViewCreated and again each time confirmation data carries an
     * overdraft state; each call resets the label and installs a new click listener that captures
     * the given state.
     */
    private fun updateConfirmButton(activationState: ActivationState) {
        (requireView().findViewById<LibButton>(R.id.buttonPayNow))?.apply {
            // Types without a named constant here are matched by their position in MoveMoneyType
            val buttonResource = when (transactionViewModel.moveMoneyType.ordinal) {
                // Raw ordinals tie labels to the enum's declaration order, so reordering or
                // inserting MoveMoneyType constants changes which label a type gets. Only ordinals
                // 2, 3 and 5 depend on overdraft state: NONE gives the normal action text,
                // INACTIVE and ACTIVE give the overdraft titles.
                2, 3 -> when (activationState) {
                    ActivationState.NONE -> R.string.form_send_money
                    ActivationState.INACTIVE -> R.string.overdraft_payment_info_not_registered_action_title
                    ActivationState.ACTIVE -> R.string.overdraft_payment_info_title
                }
                MoveMoneyType.SendToMany.ordinal -> R.string.form_send_money
                5 -> when (activationState) {
                    ActivationState.NONE -> R.string.form_pay_now
                    ActivationState.INACTIVE -> R.string.overdraft_payment_info_not_registered_action_title
                    ActivationState.ACTIVE -> R.string.overdraft_payment_info_title
                }
                9 -> R.string.form_withdraw
                11, 12 -> R.string.form_buy_airtime
                MoveMoneyType.Bundle.ordinal -> R.string.form_buy_bundle
                MoveMoneyType.BundleOffer.ordinal -> R.string.form_buy_bundle_offer
                18 -> R.string.form_send_money
                23 -> R.string.request_money_confirm_button
                else -> R.string.form_pay_now
            }

            text = getString(buttonResource)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val transactionForm = transactionViewModel.transaction
                    val transactionDetailsErrors = transactionForm.displayMode

                    logger.debug(
                        "Pay Now button clicked overdraftState=$activationState " +
                                "transactionDetailsErrors=$transactionDetailsErrors"
                    )

                    // A transaction whose displayMode is CAN_PROCEED_WITH_ERRORS needs an extra
                    // confirmation; continuing calls onOverdraftStateAction with the same state,
                    // while cancelling only closes the dialog.
                    if (transactionDetailsErrors == ValidationError.CAN_PROCEED_WITH_ERRORS) {
                        logger.info("showProceedWithErrorsDialog")

                        this@MoveMoneyConfirmationFragment.context?.let {
                            MessageDialog(
                                context = it,
                                title = it.getString(R.string.send_money_to_many_proceed_with_transaction_title),
                                message = it.getString(R.string.send_money_to_many_proceed_with_transaction_message),
                                positiveButtonText = it.getString(R.string.form_continue),
                                positiveListener = ConfirmDialogClickListener(
                                    this@MoveMoneyConfirmationFragment, activationState
                                ),
                                negativeButtonText = it.getString(R.string.dialog_button_cancel),
                                negativeListener = DismissDialogClickListener.DISMISS,
                                cancelable = true
                            ).show()
                        }
                    } else if ((transactionViewModel.moveMoneyType == MoveMoneyType.Bundle
                                || transactionViewModel.moveMoneyType == MoveMoneyType.BundleOffer)
                    ) {
                        // For bundles, check if it is eligible for upselling
                        val bundle = (transactionForm as BundleRequest).bundle
                        // Upsell applies only when the plan is promoted and has a non-empty
                        // shortcode; otherwise the bundle goes through onOverdraftStateAction like
                        // any other type. The request expects the transfer option to be a contact
                        // addressee, whose msisdn is sent as the receiver.
                        if (bundle.plan.upsellPromo && bundle.plan.shortcode.isNotEmpty()) {
                            val bundleShortcode = bundle.plan.shortcode
                            // The dashboard shows a loading status while the offer request runs.
                            transactionViewModel.dashBoardViewModelInterface.setStatusCode(R.string.bundle_upsell_offer_loading)
                            transactionViewModel.dashBoardViewModelInterface.setUserInfo(LoadingState.LOADING)
                            val values = ContentValues()
                            values.put(
                                "receiver",
                                (transactionViewModel.transaction.transferOption as Addressee.ContactAddressee).msisdn
                            )
                            values.put("shortCode", bundleShortcode)
                            performMethodAction(Request.RequestMethod.GET_BUNDLE_OFFER, values)
                            // Returning here skips onOverdraftStateAction, so no validation starts
                            // on this tap; only the offer request is sent.
                            return
                        }
                        onOverdraftStateAction(activationState)
                    } else {
                        onOverdraftStateAction(activationState)
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //we apply basic setup for the recycler view and pass the adapter to it
        requireView().findViewById<RecyclerView>(R.id.rvMoveMoneyConfirmation)?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = transactionConfirmationAdapter
            it.addItemDecoration(
                ItemDivider(
                    requireContext(), 1, R.drawable.form_confirmation_item_decorator
                )
            )
            // With no item animator, rows refreshed by dataConfirm redraw without change
            // animations.
            it.itemAnimator = null
        }
        // Replaces the tracking tag with one the view model derives from the current tag.
        customTag = transactionViewModel.getTrackingTag(customTag)
        // Tied to the view lifecycle, so it touches the button only while this view exists; it
        // controls only whether the button is enabled, while the label and listener come from
        // updateConfirmButton.
        transactionViewModel.confirmEnabledLive.observe(viewLifecycleOwner, {
            requireView().findViewById<LibButton>(R.id.buttonPayNow)?.apply {
                isEnabled = it
            }
        })
        when (transactionViewModel.moveMoneyType) {
            MoveMoneyType.Bundle, MoveMoneyType.BundleOffer -> {
                // Added with the view lifecycle owner, so the dispatcher drops the callback when
                // the view is destroyed.
                val callback: OnBackPressedCallback = backPressedCallback
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
            }

            MoveMoneyType.SendToMany -> {
                requireView().findViewById<LibTextView>(R.id.recipientsLabel).apply {
                    visibility = View.VISIBLE
                }

                //configure multiple send list part
                requireView().findViewById<RecyclerView>(R.id.rvConfirmationRecipients)?.let {
                    it.visibility = View.VISIBLE
                    it.layoutManager = LinearLayoutManager(requireContext())
                    it.adapter = transactionRecipientsAdapter
                    it.addItemDecoration(
                        ItemDivider(
                            requireContext(),
                            1,
                            R.drawable.form_confirmation_item_decorator,
                            false,
                            object : DividerFilter {
                                // Skips the divider after the last recipient: with 3 items only
                                // position 2 is skipped, and with no adapter or no items the
                                // target is -1, which matches no position.
                                override fun shouldSkip(position: Int, parent: RecyclerView) =
                                    position == (parent.adapter?.itemCount ?: 0) - 1
                            }
                        )
                    )
                    it.itemAnimator = null
                }
            }

            MoveMoneyType.CurrencyConverter -> {
                requireView().findViewById<LibButton>(R.id.buttonPayNow)?.apply {
                    visibility = View.INVISIBLE
                }
                // Returning skips the initial updateConfirmButton call below, so the hidden button
                // gets no label or click listener here.
                return
            }

            else -> {}
        }
        // Initial button state, without overdraft
        updateConfirmButton(ActivationState.NONE)
    }

}
