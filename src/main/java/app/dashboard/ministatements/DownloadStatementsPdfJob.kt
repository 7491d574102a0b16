/*
 * Adds a view-model extension that builds a mini-statement PDF on the IO dispatcher and publishes
 * each emitted result to pdfDownloadState as a one-shot ConsumableEvent.
 */
package app.dashboard.ministatements

import app.account.DownloadMiniStatementsFlow
import app.livedata.ConsumableEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

fun MiniStatementsViewModel.downloadPdf(
    title: String,
    outputFilePath: String
) = viewModelScope.launch {
    val biller = this@downloadPdf.miniStatementsRepo
    // A null transaction list becomes an empty list, so the download still runs.
    val transactions = this@downloadPdf.statementsSource.transactions ?: listOf()

    flow { DownloadMiniStatementsFlow(biller, title, outputFilePath, selectedCurrency, transactions).invoke(this) }
        .flowOn(Dispatchers.IO)
        .collect { this@downloadPdf.pdfDownloadState.value = ConsumableEvent(it) }
}
