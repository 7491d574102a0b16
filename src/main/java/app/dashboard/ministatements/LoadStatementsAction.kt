/*
 * Turns a ContactsLoadedEvent into the rows shown on screen. On success it sorts with
 * TransactionDateComparator, keeps five entries, puts a date separator before each new day and
 * maps type codes. It then posts a Success, or a Failure otherwise. The trimmed list is also
 * stored on the view model, where downloadPdf reads it.
 */
package app.dashboard.ministatements

import app.config.CommonUtils
import app.config.event.ContactsLoadedEvent
import app.bundle.model.Resource
import app.placeholder.TransactionListItem
import app.transaction.type.TransactionType
import java.util.Calendar
import java.util.Date

class LoadStatementsAction(
    private val viewModel: AccountStatementsViewModel,
    private val request: ContactsLoadedEvent
) : () -> Unit {

    companion object {
        /**
         * Caps how many sorted entries are kept and shown.
         */
        const val MINI_STATEMENTS_BUFFER_SIZE: Int = 5
    }

    override fun invoke() {
        val statements: Resource<List<TransactionListItem>> = if (request.success) {
            val account: MutableList<TransactionListItem> = ArrayList()
            // Null contacts leave this null, so the loop adds nothing and an empty Success is
            // posted.
            viewModel.transactions = request.contacts?.sortedWith(TransactionDateComparator())
                ?.take(MINI_STATEMENTS_BUFFER_SIZE)

            var previousDateRef: Date? = null
            viewModel.transactions?.forEach { statement ->
                val date = statement.date
                // Copied to a val so the smart cast to non-null holds, since the captured var
                // cannot be smart-cast.
                val dateRef = previousDateRef
                val isCurrentDay: Boolean = if (dateRef != null) {
                    val currentCal: Calendar = Calendar.getInstance().apply { time = date }
                    val previousCal: Calendar = Calendar.getInstance().apply { time = dateRef }

                    CommonUtils.isSameDay(currentCal, previousCal)
                } else {
                    false
                }

                // A date header starts every new day in the list
                if (!isCurrentDay) {
                    // This changes only when a header is added. For entries at 1 Mar 09:00, 1 Mar
                    // 15:00 and 2 Mar, headers go before the first and third.
                    previousDateRef = statement.date
                    account.add(TransactionListItem.SeparatorDate(statement.date))
                }

                account.add(
                    TransactionListItem.Transaction(
                        statement.transactionId,
                        statement.description,
                        when (statement.type) {
                            "C" -> TransactionType.PositiveType
                            "D" -> TransactionType.NegativeType
                            else -> TransactionType.UnspecifiedType
                        },
                        statement.date,
                        statement.amount,
                        viewModel.currency,
                        statement.status ?: "",
                        statement.reference ?: "",
                        statement.reversed ?: false
                    )
                )
            }

            Resource.Success(account)
        } else {
            Resource.Failure()
        }
        viewModel.statementsLiveData.postValue(statements)
    }
}
