/*
 * Declares three regex strings, each limiting an account number to a digit count.
 */
package app.payment.config

interface AccountPatterns {
    val sevenDigitPattern: String
    val fiveToSixDigitPattern: String
    val fiveToSevenDigitPattern: String
}
