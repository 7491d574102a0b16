/*
 * Read-only on/off switches for each payment flow, one Boolean per flow, with no logic of their
 * own.
 */
package app.payment.config

interface FeatureToggles {
    val isMerchantPayEnabled: Boolean
    val isAirtimeEnabled: Boolean
    val isWithdrawEnabled: Boolean
    val isVoucherEnabled: Boolean
    val isBillPayEnabled: Boolean
    val isSendMoneyEnabled: Boolean
    val isTopUpEnabled: Boolean
    val isInternationalEnabled: Boolean
}
