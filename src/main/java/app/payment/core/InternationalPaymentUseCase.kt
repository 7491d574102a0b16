package app.payment.core

// The default regex accepts the partner's country code, optionally prefixed by + or 00, followed by the remaining MSISDN digits.
data class InternationalPaymentUseCase(val shortCode: String, val currencyInformation: CurrencyConverterUseCase, val remark: String, val regex: String = run {
    /**
     * MTN_UGANDA gives code 256 and length 12, so nine more digits must follow the code.
     */
    val countryCode = currencyInformation.partner.countryCode
    val msisdnLength = currencyInformation.partner.msisdnLength
    "^((\\+|00)?$countryCode)\\d{${msisdnLength - countryCode.length}}"
})
