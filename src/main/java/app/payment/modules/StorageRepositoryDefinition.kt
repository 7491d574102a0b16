package app.payment.modules

import app.account.AccountBalancesViewModel
import org.koin.core.definition.Definition

/**
 * Builds a new balances holder on every resolution.
 */
val storageRepositoryDefinition: Definition<AccountBalancesViewModel> = {
    AccountBalancesViewModel()
}
