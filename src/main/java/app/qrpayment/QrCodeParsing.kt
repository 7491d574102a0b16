/*
 * Turns raw scanned QR text into a QrResult. Text that fits the till number patterns from Features
 * is classified as an agent or merchant till. Anything else is read as a JSON object of string
 * fields, and its case-insensitive opType picks the payment kind. JSON parse failures are caught
 * and logged, which leaves the result Unknown.
 */
package app.qrpayment

import app.config.CommonUtils
import app.config.security.LoggingBase
import app.util.LogUtils
import app.payment.config.Features
import app.util2.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.math.BigDecimal
import java.util.TreeMap

/**
 * Class that implements auxiliary functions used for handling QR Code results in the app. These depend on market rules.
 */

class QrCodeParsing {

    companion object : LoggingBase() {

        /**
         * Parses the value of a scanned QR Code according to the market's business rules.
         *
         * @param qrContents      The scanned contents of the QR Code.
         */
        fun parseQrContents(qrContents: String): QrResult {
            // Stays Unknown unless a till pattern or a recognised opType below replaces it.
            var result: QrResult = QrResult.Unknown()

            // Checks if qrContents corresponds to a till number
            if (CommonUtils.matchesRegex(qrContents, Features.accountPatterns.fiveToSevenDigitPattern)) {
                // This check runs first, so contents matching both inner patterns are treated as
                // an agent till.
                if (CommonUtils.matchesRegex(qrContents, Features.accountPatterns.fiveToSixDigitPattern)) {
                    log.e("checkStaticQrCodeRules agent till number detected: $qrContents")
                    result = QrResult.AgentId(till = qrContents)
                } else if (CommonUtils.matchesRegex(qrContents, Features.accountPatterns.sevenDigitPattern)) {
                    log.e("checkStaticQrCodeRules merchant till number detected: $qrContents")
                    result = QrResult.MerchantTillNumber(till = qrContents)
                } else {
                    LogUtils.logWithValue("checkStaticQrCodeRules the till number does not follow market rules. Scanned contents: ", qrContents, log)
                }
            } else {
                LogUtils.logWithValue("checkStaticQrCodeRules static QR does not contain a till number. Scanned contents: ", qrContents, log)
            }

            // Reached only when no till number was recognised.
            if (result is QrResult.Unknown) {
                result = QrResult.Unknown()
                // Case-insensitive ordering lets "opType", "OPTYPE" and "optype" all find the same
                // entry. Keys that differ only in case collapse into one entry, and which value
                // survives depends on HashMap iteration order.
                var qrCodeValues: TreeMap<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)
                try {
                    // Try to parse qrContents as a (string) map
                    val values: HashMap<String, String> = Gson().fromJson(qrContents, StringMapTypeToken().type)
                    for ((key, value) in values) {
                        qrCodeValues[key] = value
                    }
                } catch (e: JsonSyntaxException) {
                    log.error("checkDynamicQrCodeRules error parsing JSON object.", e)
                } catch (e: Exception) {
                    log.error("checkDynamicQrCodeRules could not get qrCodeValues from the QR code contents", e)
                }

                // If a map was obtained, a dynamic QR was scanned
                log.e("checkDynamicQrCodeRules qrCodeValues=$qrCodeValues")
                // Only a non-empty map is interpreted. An empty map or a failed parse returns the
                // Unknown result.
                if (AppUtils.sizeOfMap(qrCodeValues) > 0) {
                    // Parse fields in the dynamic Qr and try to determine the page to open with these values
                    val qrCodeOpType: String? = qrCodeValues["opType"]
                    // A JSON map without opType cannot be routed, so it returns Unknown.
                    if (qrCodeOpType != null) {
                        // Each recognised opType returns immediately. Missing fields become "" and
                        // unparseable amounts become zero, so an amount of "12.5x" gives
                        // BigDecimal.ZERO.
                        when (qrCodeOpType) {
                            "-1" -> return QrResult.AgentId(
                                    till = qrCodeValues["till"] ?: ""
                            )
                            "0" -> return QrResult.MerchantTillNumber(
                                    till = qrCodeValues["till"] ?: ""
                            )
                            "1" -> return QrResult.PayMerchant(
                                    amount = qrCodeValues["amount"]?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                                    till = qrCodeValues["till"] ?: "",
                                    orgName = qrCodeValues["orgName"] ?: ""
                            )
                            "2" -> {
                                val amount = qrCodeValues["amount"]?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                                val shortCode = qrCodeValues["shortCode"]
                                val billReference = qrCodeValues["billReference"] ?: ""
                                // A shortCode equal to the configured pinCode routes to a
                                // government payment, with billReference passed as the control
                                // number. For example, if pinCode and shortCode are both "123",
                                // the result is PayGovernment(amount, billReference, "123").
                                if (Features.paymentCodes.pinCode == shortCode) return QrResult.PayGovernment(amount, billReference, shortCode.orEmpty())
                                return QrResult.PayBill(
                                        amount = amount,
                                        till = qrCodeValues["till"] ?: "",
                                        billReference = billReference,
                                        businessId = shortCode ?: "",
                                        orgName = qrCodeValues["orgName"] ?: ""
                                )
                            }
                            else -> result = QrResult.Unknown()
                        }
                    } else {
                        result = QrResult.Unknown()
                    }
                }
            }

            // Only till results and Unknown results reach this line. Valid dynamic opTypes have
            // already returned above.
            return result
        }
    }
}
