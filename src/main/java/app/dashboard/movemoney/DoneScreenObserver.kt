/*
 * Fills in the done screen's title and secondary label when a transaction confirmation arrives.
 * Each emitted value is cast to a Resource whose data is read as a TransactionConfirmation. A null
 * confirmation or item list leaves the screen untouched. The items are scanned once to collect the
 * amount, total, currency and contact. The move-money type and the authorised flag on the
 * fragment's transaction view model then choose which strings are shown.
 */
package app.dashboard.movemoney

import android.view.View
import androidx.lifecycle.Observer
import app.bundle.model.Addressee
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.config.CommonUtils
import app.movemoney.types.MoveMoneyType
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import java.math.BigDecimal

internal class DoneScreenObserver<T>(private val fragment: MoveMoneyDoneFragment, private val rootView: View) : Observer<T> {
    override fun onChanged(t: T) {
        val confirmation: TransactionConfirmation? = (t as Resource<*>).data as TransactionConfirmation?
        confirmation?.transactionConfirmationItems?.let {
            // Later items overwrite earlier ones, so with several amount items the last one wins.
            // Currency comes from whichever amount or total item came last.
            var currency = ""
            var contact = ""
            var amount: BigDecimal? = null
            var totalAmount: BigDecimal? = null

            for (item in it) {
                when (item) {
                    is PaymentItem.PartialAmount -> {
                        amount = item.amount
                        currency = item.currency
                    }
                    is PaymentItem.PartialInternationalAmount -> {
                        amount = item.amount
                        currency = item.currency
                    }
                    is PaymentItem.TotalAmount -> {
                        totalAmount = item.amount
                        currency = item.currency
                    }
                    is PaymentItem.ContactItem -> {
                        // An addressee with Unknown registration status is shown by msisdn, any
                        // other by name.
                        contact = if (item.registrationStatus === Addressee.RegistrationStatus.Unknown) {
                            item.msisdn
                        } else {
                            item.name
                        }
                    }
                    else -> {}
                }
            }

            // Request money is checked first and ignores the authorised flag. Its title also names
            // the contact.
            if (fragment.transactionViewModel.moveMoneyType == MoveMoneyType.RequestMoney) {
                rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)?.let {
                    // A partial amount takes precedence over the total. For example, amount null
                    // and total 250 shows 250. With neither present, 0.0 is formatted in the
                    // collected currency.
                    it.text = fragment.getString(R.string.request_money_done_title, CommonUtils.formatAmountDefault(amount?.toDouble() ?: totalAmount?.toDouble()
                            ?: 0.0, currency = currency), contact)
                }
            } else if (fragment.transactionViewModel.authorised) {
                if (fragment.transactionViewModel.moveMoneyType == MoveMoneyType.WithdrawAgent) {
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)?.let {
                        it.text = fragment.getString(R.string.withdraw_agent_authorized_result_title)
                    }
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.withdraw_agent_authorized_result_sub_title)
                } else {
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)?.let {
                        it.text = fragment.getString(R.string.form_result_element_title_authorized, CommonUtils.formatAmountDefault(amount?.toDouble() ?: totalAmount?.toDouble() ?: 0.0, currency = currency))
                    }
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.form_result_element_description_authorized_sms)
                }
            } else {
                // When not authorised, withdrawal uses its own title and message, and the
                // remaining types use the standard result strings.
                if (fragment.transactionViewModel.moveMoneyType == MoveMoneyType.WithdrawAgent) {
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle)?.let {
                        it.text = fragment.getString(R.string.withdraw_agent_result_title)
                    }
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.withdraw_agent_done_screen_message)
                } else {
                    // Unlike the other branches, the title is left as laid out when no amount or
                    // total item was found, instead of showing zero.
                    if (amount != null || totalAmount != null) {
                        val amountNonNull = amount?.toDouble() ?: totalAmount?.toDouble() ?: 0.0
                        rootView.findViewById<LibTextView>(R.id.doneScreenLabelTitle).text = fragment.getString(R.string.form_result_element_title, CommonUtils.formatAmountDefault(amountNonNull, currency))
                    }
                    rootView.findViewById<LibTextView>(R.id.doneScreenLabelSecondary).text = fragment.getString(R.string.form_result_element_description_sms)
                }
            }
        }
    }

}
