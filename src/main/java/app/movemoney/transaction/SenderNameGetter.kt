/*
 * Supplies a string that joins the view model's stored token2 and userId2, separated by one space.
 */
package app.movemoney.transaction

internal class SenderNameGetter(private val viewModel: TransactionViewModel) : Function0<String> {

    override fun invoke(): String {
        val token2 = viewModel.storageManager.token2
        val userId2 = viewModel.storageManager.userId2
        return token2 +" "+ userId2
    }
}
