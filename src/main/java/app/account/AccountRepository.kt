package app.account

import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import app.banking.model.Transaction
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Writes the mini statement of one currency as a PDF file.
 */
class AccountRepository {

    /**
     * Writes [title], then one line per transaction (date, receipt, description, amount), on A4
     * pages to [outputFilePath] and returns that path.
     */
    fun writeStatementsPdf(title: String, outputFilePath: String, currency: String,
                           transactions: List<Transaction>): String {
        val document = PdfDocument()
        val paint = Paint().apply { textSize = 10f }
        val titlePaint = Paint().apply { textSize = 16f; isFakeBoldText = true }
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        var pageNumber = 1
        var page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create())
        var y = MARGIN + 16f
        page.canvas.drawText(title, MARGIN, y, titlePaint)
        y += LINE_HEIGHT * 2
        for (transaction in transactions) {
            if (y > PAGE_HEIGHT - MARGIN) {
                document.finishPage(page)
                page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, ++pageNumber).create())
                y = MARGIN + LINE_HEIGHT
            }
            val date = transaction.date?.let { dateFormat.format(it) }.orEmpty()
            val sign = if (transaction.type == "D") "-" else ""
            page.canvas.drawText(date, MARGIN, y, paint)
            page.canvas.drawText(transaction.transactionId.orEmpty(), MARGIN + 100f, y, paint)
            page.canvas.drawText(transaction.description.orEmpty().take(40), MARGIN + 200f, y, paint)
            page.canvas.drawText("$sign${transaction.amount ?: 0.0} $currency", MARGIN + 430f, y, paint)
            y += LINE_HEIGHT
        }
        document.finishPage(page)
        val file = File(outputFilePath)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { document.writeTo(it) }
        document.close()
        return file.absolutePath
    }

    private companion object {
        const val PAGE_WIDTH = 595
        const val PAGE_HEIGHT = 842
        const val MARGIN = 36f
        const val LINE_HEIGHT = 14f
    }
}
