/*
 * An AmountInputHolder variant whose label is a fixed string resource for the
 * same-amount-per-person title. Its balance stays GONE and error-state requests are ignored.
 */
package app.confirmation.bundle.ui

import android.view.View
import app.confirmation.adapter.TransactionFieldWriter
import com.ixvoza.mpesa.R

internal class SameAmountTitleHolder(
    view: View,
    listener: TransactionFieldWriter,
    resultCodeProvider: () -> Int,
) : AmountInputHolder(view, listener, resultCodeProvider) {

    override fun getAmountLabel(): String = itemView.context.getString(
        R.string.send_money_to_many_same_amount_per_person_title
    )

    override fun getBalanceVisibility(shouldShow: Boolean): Int = View.GONE

    override fun setErrorState(error: Boolean) {}

}
