/*
 * Builds the detail rows for the view model's transaction and publishes them to its transactions
 * LiveData. The rows end up ordered as addressee, date, receipt number, amount, because the
 * addressee row is inserted at index 0 after the first two rows exist. When feature slot A is on
 * and the transaction is reversible, the result state is set to RejectedResult.
 */
package app.reversal.result

import android.content.Context
import app.config.formatDate
import app.language.LanguageManager
import app.reversal.result.TransactionListItem.AmountItem
import app.reversal.result.TransactionListItem.CodeItem
import app.reversal.result.TransactionListItem.TextItem
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.transaction.type.TransactionType
import com.ixvoza.mpesa.R
import java.math.BigDecimal

internal fun TransactionHistoryDetailsViewModel.setTransactionCoroutine(
    context: Context,
) {
    val data = transactions
    // The date is formatted in the app language's locale.
    val list = mutableListOf<TransactionListItem>(
        TextItem(
            "transactionDate",
            context.getString(R.string.transaction_details_transaction_date),
            transaction.date.formatDate(
                "d MMMM yyyy, HH:mm",
                locale = LanguageManager.getLanguage(context)
            ) ,
        ),
        TextItem(
            "transactionId",
           context. getString(R.string.mini_statements_receipt_number),
            transaction.transactionId
              ),

        )
    val type = transaction.transactionType
    // A NegativeType transaction labels the addressee as the contact. Any other type uses the
    // "from" label.
    val labelID = if (type is TransactionType.NegativeType) {
        R.string.confirmation_label_contact
    } else {
        R.string.transaction_details_transaction_addressee_from
    }
    val to = context.getString(labelID)
    // Only when both name and code are blank is "unavailable" shown for both. If just one is
    // blank, it is shown as an empty value.
    if (transaction.addresseeName.isBlank() &&
        transaction.addresseeCode.isBlank()
    ) {
        val unavailable = context.getString(R.string.confirmation_screen_label_unavailable)
        list.add(
            0, CodeItem(
                "transactionAddressee",
                to,
                unavailable,
                unavailable,
            )
        )
    } else {
        list.add(
            0, CodeItem(
                "transactionAddressee",
                to,
                transaction.addresseeName,
                transaction.addresseeCode,
            )
        )
    }
    // The sent or received label is chosen by comparing the type with NegativeType for equality.
    val amountText = if (type == TransactionType.NegativeType) {
        context.getString(R.string.transaction_details_transaction_amount_sent)
    } else {
        context.getString(R.string.transaction_details_transaction_amount_received)
    }
    list.add(
        AmountItem(
            "transactionAmount",
            label = amountText,
            amount = BigDecimal(transaction.amount.toString()),
            currency = transaction.currency,
            transactionType = type,
        ),
    )

    // postValue can be called from any thread. Observers receive the list later on the main
    // thread.
    data.postValue(list)
    if(ShortcutCapabilitiesImpl.isFeatureSlotA()){
        // A null reversible flag counts as not reversible.
        if (transaction.reversible == true) {
            resultState.postValue(ReversalResult.RejectedResult)
        }
    }

}
