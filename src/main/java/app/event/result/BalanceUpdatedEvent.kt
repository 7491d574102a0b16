package app.event.result

import app.banking.model.AccountInfo

/**
 * Outcome of a balance query: state 0 the balances arrived (and are stored), 1 a new query is on its
 * way, 2 the query failed with errorCode.
 */
data class BalanceUpdatedEvent(val state: Int, val accounts: List<AccountInfo>?, val errorCode: String?)
