/*
 * Runs a currency conversion form. At construction, the transaction type picks a source currency,
 * a target currency and a partner. reload publishes one amount field in the source currency, and
 * submitDetails combines the entered amount with the rate from the details into amount, rate and
 * converted-amount items. exchangeRate is state that submitDetails overwrites; afterwards it holds
 * the inverted rate when the source is not TZS. reload must run before submitDetails or
 * clearFields, since both dereference fieldsData.value with !!.
 */
package app.movemoney

import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.Addressee.ContactAddressee
import app.bundle.model.PaymentItem
import app.bundle.model.FormField
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.Currency
import app.codes.Currency.*
import app.codes.OperationCode
import app.config.notifyObserver
import app.config.singletonListOf
import app.payment.core.Country.*
import app.payment.core.CurrencyConverterUseCase
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.payment.modules.TransactionType.*
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import kotlin.TypeCastException

internal class CurrencyConverterRequest(
    private val configSettings: ConfigSettings, type: TransactionType
) : TransactionFormViewModel(type) {

    /**
     * Written by submitDetails and left holding the rate that the converted amount was computed
     * with.
     */
    var exchangeRate: Double? = null
    override val chargeMode get() = recipientType

    override val transactionItems get() = throw Exception("No implementation")

    /**
     * The field's currency and suggested amounts both come from the current converter's source
     * currency.
     */
    override fun reload() = with(fieldsData) {
        val field = FormField.AmountField(
            id = "movemoney_amount",
            maxCharLength = configSettings.maxAmountLength,
            defaultValues = Features.amountLimits.getSendAmounts(converter.from.name),
            currency = converter.from.name
        )
        setValue(singletonListOf(field))
    }

    override fun submitDetails(details: Resource<TransactionDetails>) {
        val confirmations = mutableListOf<PaymentItem>()

        // A null rate stays null, and rate text that does not parse becomes 0.0.
        exchangeRate = details.data?.rate?.let { it.toDoubleOrNull() ?: 0.0 }
        // Throws NullPointerException when no fields are loaded; any field other than AmountField
        // throws InvalidParameterException.
        fieldsData.value!!.forEach { field ->
            when (field) {
                is FormField.AmountField -> {
                    // Captured before the inversion, so the rate item shows the rate as received,
                    // labelled as TZS.
                    val rateToDisplay = exchangeRate?.toString().orEmpty()
                    confirmations.add(PaymentItem.PartialAmount(field.amount, converter.from.name))
                    confirmations.add(PaymentItem.RateItem(rateToDisplay, Currency.TZS.name, isReferenceSet(details, exchangeRate)))
                    // the rate is inverted when converting from a currency other than TZS
                    exchangeRate?.let {
                        if (converter.from != Currency.TZS) {
                            // E.g. converting from KSH with a received rate of 20 stores 0.05, and
                            // the converted amount uses 0.05; converting from TZS uses 20
                            // unchanged.
                            exchangeRate = 1 / it
                        }
                    }
                    // The amount becomes a Double first; this isReferenceSet call sees the
                    // possibly inverted rate, while the call for the rate item saw the received
                    // rate.
                    confirmations.add(PaymentItem.ConvertedAmount(field.amount
                        .toDouble()
                        .divideFloor(exchangeRate), converter.to.name, isReferenceSet(details, exchangeRate)))
                }
                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }
        updateConfirmation(details, confirmations)
    }

    /**
     * Zeroes every amount field in place and republishes the list, then replaces the confirmation
     * with an empty one of type NONE.
     */
    override fun clearFields() {
        fieldsData.value!!.forEach {
            if (it is FormField.AmountField) {
                it.amount = BigDecimal(0)
            }
        }
        fieldsData.notifyObserver()
        detailsData.setValue(
            Resource.Success(TransactionConfirmation(
                recipientType, emptyList()
            )
        ))
    }

    override val transferOption: Addressee get() = paymentInfo

    override val destinationType: String get() = key

    override val currencyCode: String get() = action

    override val operationType: OperationCode get() = requestType

    /**
     * Built from the converter's source and target currencies, with no separators.
     */
    override val displayName get() = "Convert${converter.from}To${converter.to}"

    override val reference: String get() = airtimeAction

    override val commandId: String get() = tag

    private val paymentInfo = ContactAddressee()
    private val recipientType = TransactionDetailsType.NONE
    private val key = "UNKNOWN"
    private val tag = ""
    private val action = ServiceType.InternationalTransfers.name
    private val airtimeAction = ScreenName.CurrencyConverter.name
    private val requestType = OperationCode.UNDEFINED_REQUEST
    /**
     * Chosen from the constructor's type; each handled type fixes the source currency, target
     * currency and partner, and any other type makes construction throw TypeCastException.
     */
    var converter: CurrencyConverterUseCase = when (type) {
        CURRENCY_CONVERTER_KSH_TZ -> CurrencyConverterUseCase(KSH, TZS, SAFARICOM_KENYA)
        CURRENCY_CONVERTER_TZ_UGX_MTN -> CurrencyConverterUseCase(TZS, UGX, MTN_UGANDA)
        CURRENCY_CONVERTER_UGX_TZ_MTN -> CurrencyConverterUseCase(UGX, TZS, MTN_UGANDA)
        CURRENCY_CONVERTER_TZ_UGX_AIRTEL -> CurrencyConverterUseCase(TZS, UGX, AIRTEL_UGANDA)
        CURRENCY_CONVERTER_UGX_TZ_AIRTEL -> CurrencyConverterUseCase(UGX, TZS, AIRTEL_UGANDA)
        CURRENCY_CONVERTER_TZ_KSH -> CurrencyConverterUseCase(TZS, KSH, SAFARICOM_KENYA)
        CURRENCY_CONVERTER_BIF_TZ -> CurrencyConverterUseCase(BIF, TZS, ECOCASH_BURUNDI)
        CURRENCY_CONVERTER_TZ_BIF -> CurrencyConverterUseCase(TZS, BIF, ECOCASH_BURUNDI)
        CURRENCY_CONVERTER_RWF_TZ_MTN -> CurrencyConverterUseCase(RWF, TZS, MTN_RWANDA)
        CURRENCY_CONVERTER_TZ_RWF_MTN -> CurrencyConverterUseCase(TZS, RWF, MTN_RWANDA)
        CURRENCY_CONVERTER_RWF_TZ_AIRTEL -> CurrencyConverterUseCase(RWF, TZS, AIRTEL_RWANDA)
        CURRENCY_CONVERTER_TZ_RWF_AIRTEL -> CurrencyConverterUseCase(TZS, RWF, AIRTEL_RWANDA)
        else -> throw TypeCastException("Transaction type of: $type not handled!!")
    }

    /**
     * Declared after converter, which it reads; it sets the base class's flowState to the
     * converter's partner.
     */
    init {
        flowState = converter.partner
    }
}
