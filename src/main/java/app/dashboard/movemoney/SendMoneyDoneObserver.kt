/*
 * Fills the done screen of a send-to-many payment from a confirmation resource. It keeps the
 * recipient rows that passed validation, passes them to the owner's recipients adapter, totals the
 * amounts that went through and writes a title and subtitle into two text views. Recipients whose
 * transaction response carries an error code are counted instead of totalled. That count picks
 * between all-failed, all-succeeded and partial messages. The owner must have a view when
 * onChanged runs, since requireView throws otherwise.
 */
package app.dashboard.movemoney

import androidx.lifecycle.Observer
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.ValidationError
import app.config.toCurrencyString
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import java.math.BigDecimal

class SendMoneyDoneObserver<T>(private val owner: MoveMoneyToManyDoneFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // The unchecked cast throws ClassCastException for any value that is not a Resource;
        // missing data or a missing recipient list gives an empty list.
        val transactionConfirmationList =
            (t as Resource<TransactionConfirmation>).data?.transactionConfirmationRecipients
                ?.filterIsInstance<PaymentItem.RecipientContactItem>()
                ?.filter { it.errorState == ValidationError.NONE }
                ?: emptyList()

        owner.transactionRecipientsAdapter.apply {
            showLoadingRow = true
            submitList(transactionConfirmationList)
        }

        var totalSubmittedAmount = BigDecimal.ZERO
        var recipientsWithErrors = 0
        var currency: String? = null
        transactionConfirmationList.forEach { recipient ->
            if (recipient is PaymentItem.RecipientContactItem) {
                // A null response, or a null or empty error code, counts as submitted; such a
                // recipient with a null amount adds nothing to the total.
                if (recipient.transactionResponse?.errorCode.isNullOrEmpty()) {
                    recipient.amount?.also {
                        totalSubmittedAmount = totalSubmittedAmount.add(it)
                    }
                } else {
                    recipientsWithErrors++
                }

                // The currency comes from the first recipient with a non-null one and is used to
                // format the whole total.
                if (currency == null) {
                    currency = recipient.currency
                }
            }
        }

        val title: String
        val subtitle: String

        // With no recipients left after filtering, both counts are 0, so this all-failed branch is
        // taken; e.g. three recipients of 100 with one error give the partial title showing 200.
        if (recipientsWithErrors == transactionConfirmationList.size) {
            title = owner.getString(R.string.generic_error_title)
            subtitle = owner.getString(R.string.send_money_to_many_payment_confirmed_subtitle_all_errors)
            // The toolbar title is changed only in this branch, when every kept recipient failed.
            owner.updateToolbarTitle(false)
        } else if (recipientsWithErrors == 0) {
            title =
                owner.getString(
                    R.string.form_result_element_title,
                    totalSubmittedAmount.toPlainString().toCurrencyString(currency),
                )
            subtitle = owner.getString(R.string.send_money_to_many_payment_confirmed_subtitle)
        } else {
            title =
                owner.getString(
                    R.string.send_money_to_many_payment_confirmed_title_some_recipients,
                    totalSubmittedAmount.toPlainString().toCurrencyString(currency),
                )
            subtitle = owner.getString(R.string.send_money_to_many_payment_confirmed_subtitle)
        }

        owner.requireView().findViewById<LibTextView>(R.id.doneScreenLabelTitle).setText(title)
        owner.requireView().findViewById<LibTextView>(R.id.doneScreenLabelSecondary).setText(subtitle)
    }
}
