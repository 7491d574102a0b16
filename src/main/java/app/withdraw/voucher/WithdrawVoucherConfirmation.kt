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
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Shows the confirmation for a voucher withdrawal request to the user.
 */
class WithdrawVoucherConfirmation : BaseFragment("WithdrawVoucherConfirmation") {

    // ********************************** Private fields ********************************** //

    /**
     * The ViewModel instance related with Voucher flows, shared with the parent fragment.
     */
    private val voucherModel by lazy {
        // Lazy and resolved from the parent, so this screen shares the parent's flow state; first
        // access before attaching to a parent fragment throws.
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }

    // ********************************** Private methods ********************************** //

    private val viewModel
        get() = voucherModel

    // ********************************** Base Fragment methods ********************************** //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The same layout serves the Done screen; each screen fills or hides the shared views
        // itself.
        val view = inflater.inflate(R.layout.fragment_payment_info, container, false)

        // Sets appropriate titles
        // The move money type at ordinal 21 uses the BCI POS texts
        (requireActivity() as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.title = when (viewModel.moveMoneyType.ordinal) {
                // Matching on the ordinal ties these texts to enum position, so reordering
                // MoveMoneyType entries silently moves them to another type.
                21 -> getString(R.string.move_money_menu_bci_pos)
                else -> getString(R.string.withdraw_atm_form_title)
            }
            // Up stays enabled here because the request has not been made yet.
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        // Set the image resource depending on the option selected
        view.findViewById<AppCompatImageView>(R.id.icon).setImageResource(when (viewModel.moveMoneyType.ordinal) {
            21 -> R.drawable.ic_bci_pos
            else -> R.drawable.ic_cash_out
        })

        // Set the primary button click listener
        view.findViewById<Button>(R.id.buttonDone).apply {
            text = getString(R.string.common_form_button_request)
            setOnClickListener {
                logger.log("Request now button clicked")
                // The button only starts validation in the shared model; this screen never
                // navigates by itself.
                viewModel.startValidating()
            }
        }

        // Hides the "More" button
        view.findViewById<Button>(R.id.buttonMore).visibility = View.GONE

        // Set the labels depending on the option selected
        view.findViewById<TextView>(R.id.doneScreenLabelTitle).text = when (viewModel.moveMoneyType.ordinal) {
            21 -> getString(R.string.withdraw_bci_form_description_label_title)
            else -> getString(R.string.withdraw_atm_form_description_label_title)
        }

        // Set the secondary labels depending on the option selected
        view.findViewById<TextView>(R.id.doneScreenLabelSecondary).text = when (viewModel.moveMoneyType.ordinal) {
            21 -> getString(R.string.withdraw_bci_form_description_label_subtitle)
            else -> getString(R.string.withdraw_atm_form_description_label_sub_title)
        }

        return view
    }
}
