/*
 * Mobile-money partners, each with a dialling code, an MSISDN length that counts that code, and a
 * country name. For Burundi, 11 minus 3 leaves 8 local digits.
 */
package app.payment.core

enum class Country(val countryCode: String, val msisdnLength: Int, val country: String) {
    NONE("", 0, ""),
    ECOCASH_BURUNDI("257", 11, "Burundi"),
    MTN_UGANDA("256", 12, "Uganda"),
    AIRTEL_UGANDA("256", 12, "Uganda"),
    SAFARICOM_KENYA("254", 12, "Kenya"),
    MTN_RWANDA("250", 12, "Rwanda"),
    AIRTEL_RWANDA("250", 12, "Rwanda")
}
