/*
 * An AmountInputHolder variant that takes its label from currentData2.amountLabel, never changes
 * its error look and keeps the balance GONE whatever shouldShow says. currentData2 must be set
 * before the label is requested.
 */
package app.confirmation.bundle.ui

import android.view.View
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField

internal class DetailTextHolder(
    view: View,
    listener: TransactionFieldWriter,
    resultCodeProvider: () -> Int,
) : AmountInputHolder(view, listener, resultCodeProvider) {

    lateinit var currentData2: InputField.IndividualAmountInput

    override fun getAmountLabel(): String = currentData2.amountLabel

    override fun setErrorState(error: Boolean) {}

    override fun getBalanceVisibility(shouldShow: Boolean): Int = View.GONE

}
