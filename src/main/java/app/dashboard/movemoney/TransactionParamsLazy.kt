/*
 * Builds Koin parameters from the transaction type and the optional contract, in that order, each
 * time it is invoked, so it can serve as a parameter supplier.
 */
package app.dashboard.movemoney

import app.movemoney.transaction.MoveMoneyViewModelContract
import app.payment.modules.TransactionType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class TransactionParamsLazy(private val transactionType: TransactionType, private val params: MoveMoneyViewModelContract?) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(transactionType, params)
    }

}
