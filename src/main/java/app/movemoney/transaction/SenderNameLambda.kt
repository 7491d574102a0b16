package app.movemoney.transaction

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Hands a SenderNameGetter for the same view model to parametersOf.
 */
internal class SenderNameLambda(private val viewModel: TransactionViewModel) : Function0<ParametersHolder> {

    override fun invoke(): ParametersHolder {
        return parametersOf(SenderNameGetter(viewModel))
    }
}
