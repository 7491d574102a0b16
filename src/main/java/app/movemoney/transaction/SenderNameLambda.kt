package app.movemoney.transaction

/**
 * Hands a SenderNameGetter for the same view model to v.f0.g.f.l.
 */
internal class SenderNameLambda(private val viewModel: TransactionViewModel) : Function0<Any?> {

    override fun invoke(): Any? {
        return v.f0.g.f.l(SenderNameGetter(viewModel))
    }
}
