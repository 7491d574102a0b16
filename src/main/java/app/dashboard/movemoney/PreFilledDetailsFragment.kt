/*
 * Shows one money request as a list of confirmation rows (other party, description, date, status,
 * signed amount) and sets up the two action buttons for the request's status. The request comes
 * from the parent fragment's MoveMoneyViewModel: onCreate copies it into RequestMoneyViewModel,
 * and populateDetails copies its status again each time it runs. The buttons get
 * PaymentRequestClickListener instances built with this fragment. When the view model reports an
 * update through eventLiveData, an information or error activity starts with request code 13. The
 * result code that activity returns decides whether the update is sent again, the details are
 * redrawn or the parent is popped.
 */
package app.dashboard.movemoney

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.RequestMoney
import app.bundle.action.RequestMoneyCustomer
import app.bundle.model.Addressee
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetailsType
import app.confirmation.adapter.TransactionConfirmationAdapter
import app.infoscreen.ScreenKind
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.transaction.RequestMoneyViewModel
import app.msisdn3.MsisdnUtils
import app.notification.NotificationHelper
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import kotlinx.android.synthetic.main.fragment_transaction_pre_filled_details.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.math.BigDecimal
import java.time.Instant
import unnamed.PaymentRequestClickListener

class PreFilledDetailsFragment : BaseFragment(FRAGMENT_ID) {
    companion object {
        const val FRAGMENT_ID = "MoveMoneyPreFilledDetails"
    }

    /**
     * This comes from the parent fragment, so it is the same MoveMoneyViewModel instance the
     * parent holds; because it is lazy, the first access must come after this fragment is attached
     * to that parent, or requireParentFragment throws.
     */
    val parentViewModel by lazy { requireParentFragment().getViewModel<MoveMoneyViewModel>() }
    /**
     * Koin builds this with the parent's dashBoardViewModelInterface, so the first access to
     * viewModel also resolves parentViewModel and carries the same attachment requirement.
     */
    val viewModel by viewModel<RequestMoneyViewModel> { parametersOf(parentViewModel.dashBoardViewModelInterface) }

    private lateinit var transactionConfirmationAdapter: TransactionConfirmationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is made once per fragment instance, before any view exists, and is attached
        // again to the list each time the view is created; populateDetails pushes rows into it.
        transactionConfirmationAdapter = TransactionConfirmationAdapter(parentViewModel)
        // A prefilled request from the parent replaces the view model's request; when there is
        // none, the request already in the view model is kept and populateDetails reads that one.
        parentViewModel.prefilledRequest?.let { viewModel.requestMoneyRequest = it }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only results from the screens started in onViewCreated are handled, since both are
        // launched with request code 13; any other request code is ignored.
        if (requestCode == 13) {
            when (resultCode) {
                // Result 2 calls performUpdateRequest again with the status kept in pendingStatus.
                2 ->
                    viewModel.performUpdateRequest(viewModel.pendingStatus)

                // Result 7 redraws rows and buttons from the current request; result codes other
                // than 2, 7 and 16 do nothing.
                7 -> {
                    populateDetails()
                }

                16 -> {
                    // Result 16 pops the back stack of the manager that holds the parent fragment,
                    // so the parent's level goes, not just this child.
                    requireParentFragment().parentFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // pushHelper is a static slot on NotificationHelper, so clearing it here affects every
        // reader of it, not only this fragment.
        NotificationHelper.pushHelper = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_transaction_pre_filled_details, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view lifecycle, so events stop after the view is destroyed;
        // each update result opens an activity whose outcome comes back through onActivityResult.
        viewModel.eventLiveData.observe(
            viewLifecycleOwner,
        ) { updateRequest ->
            if (updateRequest.requestUpdated) {
                // A successful update opens the information screen that matches the request's new
                // status.
                startActivityForResult(
                    getInformationIntent(updateRequest.newStatus),
                    13,
                )
            } else {
                // A failed update opens the error screen; a null errorCode is sent as an empty
                // string, and the status name comes from pendingStatus and may be null.
                startActivityForResult(
                    ErrorActivity.createIntent(
                        requireContext(),
                        updateRequest.errorCode ?: "",
                        viewModel.pendingStatus?.name,
                    ),
                    13,
                )
            }
        }

        // The ?. on the synthetic view reference skips all list setup if the inflated layout has
        // no such view.
        preFilledDetailsRecyclerView?.apply {
            layoutManager =
                LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    false,
                )

            adapter = transactionConfirmationAdapter

            addItemDecoration(
                ItemDivider(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    R.drawable.form_confirmation_item_decorator,
                ),
            )

            // With no item animator, replacing the rows in populateDetails redraws them without
            // change animations.
            itemAnimator = null
        }

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            // The unnumbered cast above throws ClassCastException if the host activity is not an
            // AppCompatActivity; a missing action bar is skipped by ?.apply.
            title = getString(R.string.request_money_details_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Runs on every view creation and runs again from onActivityResult on result 7.
        populateDetails()
    }

    /**
     * Retrieve the proper InformationActivity intent from a given request money status
     *
     * @param status The current transaction status
     */
    private fun getInformationIntent(status: RequestMoney.RequestStatus?): Intent {
        // Every status other than rejected, marked as paid and cancelled falls through to the
        // deleted screen, including null and PENDING; the choice travels as the ScreenKind name in
        // the information_type extra.
        val informationIntent = Intent(requireContext(), InformationActivity::class.java)
        when (status) {
            RequestMoney.RequestStatus.REJECTED ->
                informationIntent.putExtra(
                    "information_type",
                    ScreenKind.RequestMoneyRejected.name,
                )

            RequestMoney.RequestStatus.MARKED_AS_PAID ->
                informationIntent.putExtra(
                    "information_type",
                    ScreenKind.RequestMoneyMarkedAsPaid.name,
                )

            RequestMoney.RequestStatus.CANCELED ->
                informationIntent.putExtra(
                    "information_type",
                    ScreenKind.RequestMoneyCancelled.name,
                )

            else ->
                informationIntent.putExtra(
                    "information_type",
                    ScreenKind.RequestMoneyDeleted.name,
                )
        }

        return informationIntent
    }

    private fun populateDetails() {
        // Only the status is taken again from the parent's request on each call; every other field
        // keeps the value already in the view model.
        parentViewModel.prefilledRequest?.also {
            viewModel.requestMoneyRequest.status = it.status
        }

        val detailsType = TransactionDetailsType.NONE
        val itemList = mutableListOf<PaymentItem>()
        // If the sender's number is the user's own, the row shows the receiver under the contact
        // label; otherwise it shows the sender under the from label.
        val senderIsOwnNumber = MsisdnUtils.isOwnNumber(viewModel.requestMoneyRequest.sender.phoneNumber)
        val contact =
            if (senderIsOwnNumber) {
                RequestMoneyCustomer(
                    viewModel.requestMoneyRequest.receiver.name,
                    viewModel.requestMoneyRequest.receiver.phoneNumber,
                )
            } else {
                RequestMoneyCustomer(
                    viewModel.requestMoneyRequest.sender.name,
                    viewModel.requestMoneyRequest.sender.phoneNumber,
                )
            }

        // A null contact name becomes an empty string, and the contact row is always marked
        // Registered, whatever the party's real status.
        itemList.add(
            PaymentItem
                .ContactItem(
                    contact.name ?: "",
                    contact.phoneNumber,
                    Addressee.RegistrationStatus.Registered,
                    if (senderIsOwnNumber) R.string.confirmation_label_contact else R.string.transaction_details_transaction_addressee_from,
                ),
        )

        itemList.add(PaymentItem.DescriptionItem(viewModel.requestMoneyRequest.description))

        // A pending request shows its expiry date and any other status shows its request date; the
        // string must be an ISO-8601 instant, or Instant.parse throws DateTimeParseException.
        val date =
            if (viewModel.requestMoneyRequest.status ==
                RequestMoney.RequestStatus.PENDING
            ) {
                viewModel.requestMoneyRequest.expiredDate
            } else {
                viewModel.requestMoneyRequest.requestDate
            }

        itemList.add(
            PaymentItem.RequestMoneyDateItem(
                viewModel.dateFormatter.format(Instant.parse(date)),
                viewModel.requestMoneyRequest.status,
            ),
        )

        itemList.add(PaymentItem.RequestMoneyStatusItem(viewModel.requestMoneyRequest.status))

        // The amount reaches BigDecimal through its string form, so whatever toString prints must
        // be a valid decimal or the constructor throws NumberFormatException.
        val requestAmount = viewModel.requestMoneyRequest.amount.toString()
        var amount = BigDecimal(requestAmount)

        // When the sender is the user's own number the amount is shown negated, e.g. 250.00
        // becomes -250.00; otherwise it stays positive.
        if (MsisdnUtils.isOwnNumber(viewModel.requestMoneyRequest.sender.phoneNumber)) {
            amount = amount.negate()
        }

        itemList.add(
            PaymentItem.PartialAmount(
                amount,
                viewModel.requestMoneyRequest.currency,
                false,
            ),
        )

        // The whole row list is replaced at once as a successful Resource, so each call rebuilds
        // every row.
        transactionConfirmationAdapter.updateResource(
            Resource.Success(TransactionConfirmation(detailsType, itemList)),
        )

        // For a pending request whose sender is the user's own number, both buttons are relabelled
        // and get listeners 0 and 1. For a pending request from anyone else, the layout's texts
        // stay and the buttons get listeners 2 and 3. Any other status gets a delete button with
        // listener 4.
        when (viewModel.requestMoneyRequest.status) {
            RequestMoney.RequestStatus.PENDING -> {
                if (MsisdnUtils.isOwnNumber(viewModel.requestMoneyRequest.sender.phoneNumber)) {
                    acceptButton.apply {
                        text = getString(R.string.request_money_mark_as_paid_button)
                        setOnClickListener(
                            PaymentRequestClickListener(
                                0,
                                this@PreFilledDetailsFragment,
                            ),
                        )
                    }

                    rejectButton.apply {
                        text = getString(R.string.request_money_cancel_request_button)
                        setOnClickListener(PaymentRequestClickListener(1, this@PreFilledDetailsFragment))
                    }
                } else {
                    acceptButton.setOnClickListener(
                        PaymentRequestClickListener(
                            2,
                            this@PreFilledDetailsFragment,
                        ),
                    )
                    rejectButton.setOnClickListener(
                        PaymentRequestClickListener(
                            3,
                            this@PreFilledDetailsFragment,
                        ),
                    )
                }
            }
            else -> {
                acceptButton.apply {
                    text = getString(R.string.request_money_delete_button)
                    setOnClickListener(PaymentRequestClickListener(4, this@PreFilledDetailsFragment))
                }
                // Non-pending requests offer only the delete action, so the reject button is
                // hidden.
                rejectButton.visibility = View.GONE
            }
        }
    }
}
