package app.payment.modules

import app.account.AccountRepository
import org.koin.core.definition.Definition

/**
 * Builds a new statement repository on every resolution.
 */
val requestRepositoryDefinition: Definition<AccountRepository> = {
    AccountRepository()
}
