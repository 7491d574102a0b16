/*
 * Shows the finished multi-recipient payment. It sets the toolbar title, lists the recipients
 * through a ConfirmationAdapter fed from the view model shared with the parent fragment, and wires
 * up the Done button. SendMoneyDoneObserver, which is given this fragment, watches the view
 * model's dataConfirm for as long as the view lives. The rating counter is told about the
 * transaction once per fragment instance. transactionRecipientsAdapter is only assigned in
 * onViewCreated, so nothing may read it before then.
 */
package app.dashboard.movemoney

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.confirmation.bundle.ui.ConfirmationAdapter
import app.movemoney.transaction.MoveMoneyViewModel
import app.rating.AppRatingCounter
import app.ui.base2.BaseFragment
import app.ui.decor.DividerFilter
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Shown when a payment to many recipients is done
 */
class MoveMoneyToManyDoneFragment : BaseFragment("MoveMoneyToManyDone") {

    /**
     * Resolved against the parent fragment, so it is the same instance the parent and its other
     * children get; requireParentFragment throws if this fragment is not nested in another
     * fragment.
     */
    private val viewModel: MoveMoneyViewModel by lazy {
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }

    internal lateinit var transactionRecipientsAdapter: ConfirmationAdapter

    private var transactionCounted = false

    /**
     * Chooses the confirmed or failed title, hides the up arrow and keeps the home icon shown;
     * nothing happens when the activity has no support action bar.
     */
    internal fun updateToolbarTitle(success: Boolean) {
        (requireActivity() as AppCompatActivity)
                .supportActionBar
                ?.also {
                    it.title = getString(if (success) R.string.send_money_to_many_payment_confirmed else R.string.send_money_to_many_payment_failed)
                    it.setDisplayHomeAsUpEnabled(false)
                    it.setDisplayShowHomeEnabled(true)
                }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_done_to_many, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateToolbarTitle(true)

        requireView().findViewById<LibButton>(R.id.buttonDone)
                .apply {
                    text = getString(R.string.form_done)
                    setOnClickListener(DoneClickListener(this@MoveMoneyToManyDoneFragment))
                }

        transactionRecipientsAdapter = ConfirmationAdapter(paymentViewModel)
        requireView().findViewById<RecyclerView>(R.id.rvConfirmationRecipients)
                ?.apply {
                    visibility = View.VISIBLE
                    layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                    adapter = transactionRecipientsAdapter
                    addItemDecoration(ItemDivider(requireContext(), RecyclerView.VERTICAL, R.drawable.form_confirmation_item_decorator, false,
                        object : DividerFilter {
                            // Leaves out the divider under the last row: with 3 items, position 2
                            // gets none. When there is no adapter the bound becomes -1, so no row
                            // is skipped.
                            override fun shouldSkip(position: Int, parent: RecyclerView) =
                                position == (parent.adapter?.itemCount ?: 0) - 1
                        }))
                    itemAnimator = null
                }

        paymentViewModel.dataConfirm
                .observe(viewLifecycleOwner, SendMoneyDoneObserver(this))

        customTag = paymentViewModel.getTrackingTag(customTag)

        val context = requireContext()

        // Counts the transaction once, not again when the view is recreated.
        if (savedInstanceState == null && !transactionCounted) {
            // savedInstanceState is null both on first creation and when the same instance
            // rebuilds its view from the back stack, so this flag is what stops the second count.
            transactionCounted = true
            AppRatingCounter.countTransaction(context, childFragmentManager)
        }

    }

    /**
     * Public access to the shared view model; the adapter, the observer and the tracking tag above
     * all go through this getter.
     */
    val paymentViewModel: MoveMoneyViewModel
        get() = viewModel
}
