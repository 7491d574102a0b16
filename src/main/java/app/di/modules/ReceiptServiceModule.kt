package app.di.modules

import app.daldenix.list.DaldeNixListViewModel
import org.koin.core.scope.Scope
import x.c.c.l.a_2

internal object ReceiptServiceModule : Function2<Scope, a_2, Any> {
    /**
     * Builds a DaldeNixListViewModel with the scope's mini-app manager; the parameters are
     * ignored.
     */
    override fun invoke(_scope: Scope, parameters: a_2) = DaldeNixListViewModel(
            miniAppManager = _scope.get(),
    )
}
