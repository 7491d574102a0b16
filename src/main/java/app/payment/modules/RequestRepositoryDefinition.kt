package app.payment.modules

import app.account.AccountRepository
import app.config.core.BaseActionHandler
import org.koin.core.definition.Definition

/**
 * Resolution fails unless a BaseActionHandler definition is registered in the same Koin graph.
 */
val requestRepositoryDefinition: Definition<AccountRepository> = {
    AccountRepository(get<BaseActionHandler>())
}
