/*
 * Creates an AccountBalancesViewModel from the Settings2 instance already registered in the
 * container.
 */
package app.payment.modules

import app.account.AccountBalancesViewModel
import app.config2.Settings2
import org.koin.core.definition.Definition

val storageRepositoryDefinition: Definition<AccountBalancesViewModel> = {
    AccountBalancesViewModel(get<Settings2>())
}
