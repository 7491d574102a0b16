package app.account

import app.banking.model.Transaction
import app.config.PerfManager
import app.miniapp.model2.MiniStatement
import java.io.File

/**
 * Gets the mini statement of one currency as a PDF file.
 */
class AccountRepository {

    /**
     * Has the gateway lay out [title] and the [transactions] as a PDF, writes it to [outputFilePath]
     * and returns that path; fails when the gateway gives no PDF.
     */
    fun writeStatementsPdf(title: String, outputFilePath: String, transactions: List<Transaction>): String {
        File(outputFilePath).parentFile?.mkdirs()
        val written = PerfManager.getInstance().traceConfig.sendSms(MiniStatement.create(title, transactions), outputFilePath)
        check(written.second == true) { "no statement PDF: ${written.first}" }
        return outputFilePath
    }
}
