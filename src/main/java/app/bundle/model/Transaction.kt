package app.bundle.model

/**
 * A past transaction, named by the id the user enters (for example to reverse it).
 */
data class Transaction(val transactionId: String = "")
