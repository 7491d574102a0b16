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
import app.common.parseDoubleOrZero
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
     * After submitDetails this holds the divisor used for the converted amount, inverted when the
     * source is not TZS. It is null when the details carry no rate.
     */
    var exchangeRate: Double? = null
    override fun getChargeMode() = recipientType

    override fun getTransactionItems() = throw Exception("No implementation")

    override fun reload() = with(fieldsData) {
        val field = FormField.AmountField(
            id = "movemoney_amount",
            maxLength = configSettings.maxAmountLength,
            amountLimits = Features.amountLimits.forMsisdn(userMsisdn),
            currencySymbol = converter.from.name
        )
        p(singletonListOf(field))
    }

    override fun submitDetails(details: Resource<TransactionDetails>) {
        val confirmations = mutableListOf<PaymentItem>()

        exchangeRate = details.data()?.exchangeRate?.parseDoubleOrZero()
        // This throws if the form fields are null. Only AmountField is expected; any other field
        // type throws.
        formFields.g()!!.forEach { field ->
            when (field) {
                is FormField.AmountField -> {
                    // The displayed rate is the one received, taken before the inversion below.
                    val rateToDisplay = exchangeRate?.toString().orEmpty()
                    confirmations.add(PaymentItem.PartialAmount(field.amount, converter.from.name))
                    confirmations.add(PaymentItem.RateItem(rateToDisplay, Currency.TZS.name, isReferenceSet(details, exchangeRate)))
                    // the rate is inverted when converting from a currency other than TZS
                    exchangeRate?.let {
                        if (converter.from != Currency.TZS) {
                            // A rate of 25 becomes 0.04. A zero rate becomes Infinity under Double
                            // division.
                            exchangeRate = 1 / it
                        }
                    }
                    // isReferenceSet gets the inverted rate here but the received rate for the
                    // RateItem above.
                    confirmations.add(PaymentItem.ConvertedAmount(field.amount
                        .toDouble()
                        .divideFloor(exchangeRate), converter.to.name, isReferenceSet(details, exchangeRate)))
                }
                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }
        updateConfirmation(details, confirmations)
    }

    override fun clearFields() {
        // Amounts are zeroed in place, so observers are notified explicitly and the confirmation
        // is replaced with an empty list.
        formFields.g()!!.forEach {
            if (it is FormField.AmountField) {
                it.amount = BigDecimal(0)
            }
        }
        fieldsData.notifyObserver()
        detailsData.p(
            Resource.Success(TransactionConfirmation(
                recipientType, emptyList()
            )
        ))
    }

    override fun getTransferOption(): Addressee = paymentInfo

    override fun getDestinationType(): String = key

    override fun getCurrencyCode(): String = action

    override fun getOperationType(): OperationCode = requestType

    override fun getDisplayName() = "Convert${converter.from}To${converter.to}"

    override fun getReference(): String = airtimeAction

    override fun getCommandId(): String = tag

    private val paymentInfo = ContactAddressee()
    private val recipientType = TransactionDetailsType.NONE
    private val key = "UNKNOWN"
    private val tag = ""
    private val action = ServiceType.InternationalTransfers.name
    private val airtimeAction = ScreenName.CurrencyConverter.name
    private val requestType = OperationCode.UNDEFINED_REQUEST
    /**
     * Only these twelve types map to a currency pair and partner. Any other type throws during
     * construction.
     */
    var converter: CurrencyConverterUseCase = when (type) {
        KSH_TO_TZS_KINETNET -> CurrencyConverterUseCase(KSH, TZS, SAFARICOM_KENYA)
        TZS_TO_UGX_MTN_UGANDA -> CurrencyConverterUseCase(TZS, UGX, MTN_UGANDA)
        UGX_TO_TZS_MTN_UGANDA -> CurrencyConverterUseCase(UGX, TZS, MTN_UGANDA)
        TZS_TO_UGX_AIRTEL_UGANDA -> CurrencyConverterUseCase(TZS, UGX, AIRTEL_UGANDA)
        UGX_TO_TZS_AIRTEL_UGANDA -> CurrencyConverterUseCase(UGX, TZS, AIRTEL_UGANDA)
        TZS_TO_KSH_KINETNET -> CurrencyConverterUseCase(TZS, KSH, SAFARICOM_KENYA)
        BIF_TO_TZS_ECOCASH -> CurrencyConverterUseCase(BIF, TZS, ECOCASH_BURUNDI)
        TZS_TO_BIF_ECOCASH -> CurrencyConverterUseCase(TZS, BIF, ECOCASH_BURUNDI)
        RWF_TO_TZS_MTN_RWANDA -> CurrencyConverterUseCase(RWF, TZS, MTN_RWANDA)
        TZS_TO_RWF_MTN_RWANDA -> CurrencyConverterUseCase(TZS, RWF, MTN_RWANDA)
        RWF_TO_TZS_AIRTEL_RWANDA -> CurrencyConverterUseCase(RWF, TZS, AIRTEL_RWANDA)
        TZS_TO_RWF_AIRTEL_RWANDA -> CurrencyConverterUseCase(TZS, RWF, AIRTEL_RWANDA)
        else -> throw TypeCastException("Transaction type of: $type not handled!!")
    }

    /**
     * This block must follow the converter declaration, because initializers run in textual order
     * and converter would not yet be assigned otherwise.
     */
    init {
        flowState = converter.partner
    }
}
