package app.account

import app.banking.model.Transaction
import app.bundle.model.Resource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits Loading, then Success with the written PDF's path, or Failure when writing fails.
 */
class DownloadMiniStatementsFlow(
    private val repository: AccountRepository,
    private val title: String,
    private val outputFilePath: String,
    private val currencyCode: String,
    private val transactions: List<Transaction>
) {

    suspend fun invoke(collector: FlowCollector<Resource<String>>) {
        collector.emit(Resource.Loading())
        val result: Resource<String> = try {
            Resource.Success(repository.writeStatementsPdf(title, outputFilePath, transactions))
        } catch (e: Exception) {
            Resource.Failure()
        }
        collector.emit(result)
    }
}
