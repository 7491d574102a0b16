package app.dashboard.ministatements

import app.account.DownloadMiniStatementsFlow
import app.livedata.ConsumableEvent
import kotlinx.coroutines.flow.flow

suspend fun MiniStatementsViewModel.downloadMiniStatementsPdf(
    currencyCode: String,
    accountNumber: String
) {
    val biller = this.miniStatementsRepo
    // Exports only the cached rows. Nothing loaded or cleared gives an empty list.
    val transactions = this.statementsSource.transactions ?: listOf()

    flow(DownloadMiniStatementsFlow(biller, accountNumber, currencyCode, transactions))
        .collect { this.pdfDownloadState.value = ConsumableEvent(it) }
}
