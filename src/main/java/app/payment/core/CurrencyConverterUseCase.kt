/*
 * Pairs a source currency and a target currency with the partner whose codes shape the
 * international-payment regex.
 */
package app.payment.core

import app.codes.Currency

data class CurrencyConverterUseCase(val from: Currency, val to: Currency, val partner: Country)
