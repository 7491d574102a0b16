package app.withdraw.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import app.movemoney.transaction.MoveMoneyViewModel
import app.rating.AppRatingCounter
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Shows the Done page for a voucher withdrawal request to the user.
 */
class WithdrawVoucherDone : BaseFragment("WithdrawVoucherDone") {

    // ********************************** Private fields ********************************** //

    /**
     * The ViewModel instance related with Voucher flows, shared with the parent fragment.
     */
    private val voucherModel by lazy {
        // Shared with the parent, which is where the authorised flag read below comes from.
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }

    /**
     * Whether this fragment instance has already counted the transaction for the rating prompt.
     */
    private var transactionCounted = false

    // ********************************** Private methods ********************************** //

    private val viewModel
        get() = voucherModel

    // ********************************** Base Fragment methods ********************************** //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_payment_info, container, false)

        // Sets appropriate titles
        (requireActivity() as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.title = getString(R.string.withdraw_atm_result_title)
            // No Up arrow after the request completes, so leaving the flow goes through the Done
            // button.
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        // Set the image resource
        view.findViewById<AppCompatImageView>(R.id.icon).setImageResource(R.drawable.ic_mail)

        // Set the primary button click listener
        view.findViewById<Button>(R.id.buttonDone)?.apply {
            text = getString(R.string.form_done)
            setOnClickListener {
                logger.log("Done button clicked")
                viewModel.finishFlow()
            }
        }

        // Hides the "More" button
        view.findViewById<Button>(R.id.buttonMore).visibility = View.GONE

        // Set the label title depending on if the transaction was authorized or not
        view.findViewById<TextView>(R.id.doneScreenLabelTitle).text = when (viewModel.authorised) {
            // Only an exact true picks the authorised text; any other value falls through to the
            // default title.
            true -> getString(R.string.withdraw_atm_authorized_result_description_label_title)
            else -> getString(R.string.withdraw_atm_result_description_label_title)
        }

        // Set the secondary labels visibility (not used for done screen)
        view.findViewById<TextView>(R.id.doneScreenLabelSecondary).visibility = View.GONE

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Counts the transaction only once, not again when the view is recreated, such as after
        // rotation or returning from the back stack.
        if (!transactionCounted && savedInstanceState == null) {
            AppRatingCounter.countTransaction(requireContext(), childFragmentManager)
        }
        transactionCounted = true
    }
}
