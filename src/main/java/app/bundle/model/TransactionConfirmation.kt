/*
 * Holds what a transaction confirmation carries: its details type, the items, optional recipients,
 * charge and overdraft states, remaining free amount and payment id.
 */
package app.bundle.model

data class TransactionConfirmation(
    val transactionDetailsType: TransactionDetailsType,
    val transactionConfirmationItems: List<PaymentItem>,
    val transactionConfirmationRecipients: List<PaymentItem>? = null,
    val chargesType: UpsellState = UpsellState.NONE,
    val remainingFreeAmount: String? = null,
    val overdraftInformation: OverdraftConfirmation? = null,
    val paymentId: String? = null,
    val overdraftState: ActivationState = ActivationState.NONE
)
