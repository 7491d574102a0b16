/*
 * Names the kinds of transaction details a confirmation can carry as its transactionDetailsType.
 */
package app.bundle.model

enum class TransactionDetailsType {
    NONE,
    CNS_ONS,
    CHARGES,
    BOTH;
}
