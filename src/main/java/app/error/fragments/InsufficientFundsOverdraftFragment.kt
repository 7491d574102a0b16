/*
 * Shows the error screen for paying with an overdraft that cannot cover the total amount.
 * BaseErrorFragment pulls the title, message, icon, buttons and menu flag from the overrides here.
 * The overdraft figures come lazily from the fragment arguments. onViewCreated fills the amount
 * row, then either fills the fee and daily fee rows or hides them and shows a tappable fees info
 * text instead. Both buttons end the host activity with a result code, 17 for confirm and 1 for
 * cancel, and the caller decides what each means.
 */
package app.error.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.formatAmountStringDefault
import app.config.fromHtmlCompat
import app.config.lazyDefault
import app.bundle.model.OverdraftInformation
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import kotlinx.android.synthetic.main.fragment_overdraft_insufficient_funds.*

/**
 * Fragment that displays the insufficient funds message when using the "Use overdraft"
 * payment option in which the user can't afford the total payment amount.
 */
class InsufficientFundsOverdraftFragment : BaseErrorFragment("InsufficientFundsUseOverdraftErrorFragment")
{
    // Read on first access, which is in onViewCreated. With no arguments or no parcel under the
    // key, a default-constructed OverdraftInformation is used, so its fields may be null or empty;
    // formatValue copes with that.
    private val overdraftDetails by lazyDefault {
        arguments?.getParcelable<OverdraftInformation>("argument_overdraft_amount") ?: OverdraftInformation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Opts the fragment into options menu callbacks, which goes with shouldShowMenu returning
        // true.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_overdraft_insufficient_funds, container, false)
    }

    override fun getTitle(): String =
        getString(R.string.overdraft_payment_info_title)

    override fun getMessage(): CharSequence =
        getString(R.string.overdraft_payment_info_description)

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.overdraft_payment_info_confirm_action_title), View.OnClickListener {
            // Code 17 is passed back to the caller only through the activity result, and the
            // screen closes at once.
            activity?.setResult(17)
            activity?.finish()
        })

    override fun getSecondaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.error_transaction_generic_cancel_payment_title), View.OnClickListener {
            // Code 1 marks the cancel choice for the caller.
            activity?.setResult(1)
            activity?.finish()
        })

    override fun getIconResId(): Int =
        R.drawable.ic_songesha

    override fun shouldShowMenu(): Boolean =
        true

    // Turns a raw amount string into display text. Null or "" gives the unavailable label;
    // anything else goes through formatAmountStringDefault.
    private fun formatValue(value: String?): String
    {
        return if (value.isNullOrEmpty())
        {
            getString(R.string.confirmation_screen_label_unavailable)
        }
        else
        {
            formatAmountStringDefault(value)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Either fee counts as missing if it is null, empty or "-1". For example, fee "50" with
        // serviceFee "-1" gives noFee = true, so both fee rows are hidden even though one value is
        // known.
        val noFee = overdraftDetails.serviceFee.isNullOrEmpty() || overdraftDetails.serviceFee == "-1" ||
                overdraftDetails.fee.isNullOrEmpty() || overdraftDetails.fee == "-1"

        // amount view
        with(amount) {
            // The amount label switches to its no-fees wording so it matches the hidden fee rows
            // below.
            findViewById<LibTextView>(R.id.infoLabel).text = getString(if (noFee) R.string.overdraft_payment_info_no_fees_amount else R.string.overdraft_payment_info_amount)
            findViewById<LibTextView>(R.id.infoValue).text = formatValue(overdraftDetails.amount)
        }

        if (noFee)
        {
            // hide fee info and show fees info
            fee.visibility = View.GONE
            // The two fee rows are always hidden or shown together; infoFees takes their place.
            serviceFee.visibility = View.GONE
            infoFees.run {
                visibility = View.VISIBLE
                text = (getString(R.string.overdraft_payment_info_fees_info)).fromHtmlCompat()
                // The listener gets the fragment itself as its argument, not the view.
                setOnClickListener(SongeshaFeesClickListener(this@InsufficientFundsOverdraftFragment))
            }
        }
        else
        {
            // fee info
            fee.run {
                findViewById<LibTextView>(R.id.infoLabel).text = getString(R.string.overdraft_payment_info_fee)
                findViewById<LibTextView>(R.id.infoValue).text = formatValue(overdraftDetails.fee)
            }
            serviceFee.run {
                findViewById<LibTextView>(R.id.infoLabel).text = getString(R.string.overdraft_payment_info_daily_fee)
                findViewById<LibTextView>(R.id.infoValue).text = formatValue(overdraftDetails.serviceFee)
            }
        }
    }

    companion object
    {
        private const val DEFAULT_CODE = 0
    }
}
