/*
 * Closed set of outcomes produced by parsing a QR code. Each case is a mutable data class whose
 * fields default to a zero amount or empty strings.
 */
package app.qrpayment

import java.math.BigDecimal

sealed class QrResult {
    data class PayMerchant(
        var amount: BigDecimal = BigDecimal.ZERO,
        var till: String = "",
        var orgName: String = ""
    ) : QrResult()

    data class PayBill(
        var amount: BigDecimal = BigDecimal.ZERO,
        var till: String = "",
        var billReference: String = "",
        var businessId: String = "",
        var orgName: String = ""
    ) : QrResult()

    /**
     * The parser fills controlNumber from the QR's billReference field.
     */
    data class PayGovernment(
        var amount: BigDecimal = BigDecimal.ZERO,
        var controlNumber: String = "",
        var businessId: String = ""
    ) : QrResult()

    data class AgentId(
        var till: String = ""
    ) : QrResult()

    data class MerchantTillNumber(
        var till: String = ""
    ) : QrResult()

    /**
     * The parser never sets type, so it keeps its default.
     */
    data class Unknown(
        var type: String = "-2"
    ) : QrResult()

}
