/*
 * Declares a host's callbacks: resolve a text, include or drop the withdraw fee, show an error,
 * open a screen of a given kind, and show a transaction result.
 */
package app.confirmation.adapter

import api.model.response.TransactionResponse
import app.infoscreen.ScreenKind
import app.reversal.result.TransactionHistoryDetails

interface ConfirmationActions {
    fun resolveText(string: String): String
    fun setWithdrawFeeIncluded(included: Boolean)
    fun showError(msg: String)
    fun onWithdrawFeeSelected(screenType: ScreenKind)
    fun showResult(transaction: TransactionHistoryDetails, response: TransactionResponse)
}
