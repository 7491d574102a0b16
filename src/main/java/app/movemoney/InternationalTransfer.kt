/*
 * Builds the form, the confirmation summary and the request data for a cross-border money
 * transfer. The partner and the currency pair are picked from the transaction type at
 * construction. reload publishes the contact, reason and amount fields. submitDetails combines the
 * filled fields with a details response (rate, charges, destination name) to make payment items,
 * and updateConfirmation wraps those items into a TransactionConfirmation on detailsData.
 * transactionItems later reads the same items back from details to assemble the final request, so
 * it relies on a confirmation already being published; buildTransactionRequest builds the earlier
 * details lookup.
 */
package app.movemoney

import app.config.orDefaultIfBlank
import app.config.notifyObserver
import android.content.ContentValues
import android.util.Pair
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.codes.Currency
import app.codes.OperationCode
import app.msisdn3.MsisdnUtils
import app.config.network.Request
import app.config.buildInvokeSdkActionDefault
import app.payment.config.Features
import app.payment.core.Country
import app.payment.core.CurrencyConverterUseCase
import app.payment.core.InternationalPaymentUseCase
import app.payment.modules.TransactionType
import app.bundle.model.Addressee.ContactAddressee
import app.bundle.model.Addressee.RegistrationStatus
import app.bundle.model.Contact
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Reason
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.bundle.model.UpsellState
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import kotlin.TypeCastException

/**
 * Only the six send-money types listed in init are accepted; any other type makes construction
 * throw TypeCastException. myMsisdn is sent as the initiating identifier in transactionItems.
 */
internal class InternationalTransfer(
    private val configSettings: ConfigSettings,
    private val myMsisdn: String,
    type: TransactionType
) : TransactionFormViewModel(type) {

    /**
     * Single mutable recipient record, rewritten on each submitDetails and exposed as
     * transferOption; between submits it keeps the last recipient's values.
     */
    private val addressee: ContactAddressee = ContactAddressee()
    private val chargesType = TransactionDetailsType.CHARGES
    override val destinationType: String = "MSISDN"

    /**
     * Used only for the details lookup in buildTransactionRequest; the final payment in
     * transactionItems sends a different command name.
     */
    override val commandId: String = Features.transactionCodes.billPayLastName

    private val transactionTypeName = ServiceType.InternationalTransfers.name
    private val transactionName = ScreenName.InternationalTransfer.name

    override val operationType: OperationCode = OperationCode.PAY_BILL

    /**
     * rate and amount hold the parsed rate and fee only while submitDetails builds its items; both
     * are set back to null before updateConfirmation runs.
     */
    private var rate: Double? = null
    private var amount: BigDecimal? = null

    private val transferDetails: InternationalPaymentUseCase

    init {
        // Each case pairs a payment code with a converter from TZS to the destination currency,
        // the partner country and a label. Two types can share a target currency, as both Uganda
        // types use UGX, and differ only in payment code and partner.
        transferDetails = when (type) {
            TransactionType.SEND_MONEY_TO_KENYA -> {
                InternationalPaymentUseCase(
                    Features.paymentCodes.sendMoneyToKenya(),
                    CurrencyConverterUseCase(
                        Currency.TZS,
                        Currency.KSH,
                        Country.SAFARICOM_KENYA
                    ),
                    "Send Money to Kenya"
                )
            }
            TransactionType.SEND_MONEY_TO_UGANDA_MTN -> {
                InternationalPaymentUseCase(
                    Features.paymentCodes.sendMoneyToMtnUganda(),
                    CurrencyConverterUseCase(
                        Currency.TZS,
                        Currency.UGX,
                        Country.MTN_UGANDA
                    ),
                    "Send Money to MTN Uganda"
                )
            }
            TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL -> {
                InternationalPaymentUseCase(
                    Features.paymentCodes.sendMoneyToAirtelUganda(),
                    CurrencyConverterUseCase(
                        Currency.TZS,
                        Currency.UGX,
                        Country.AIRTEL_UGANDA
                    ),
                    "Send Money to Airtel Uganda"
                )
            }
            TransactionType.SEND_MONEY_TO_RWANDA_MTN -> {
                InternationalPaymentUseCase(
                    Features.paymentCodes.sendMoneyToMtnRwanda(),
                    CurrencyConverterUseCase(
                        Currency.TZS,
                        Currency.RWF,
                        Country.MTN_RWANDA
                    ),
                    "Send Money to MTN Rwanda"
                )
            }
            TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL -> {
                InternationalPaymentUseCase(
                    Features.paymentCodes.sendMoneyToAirtelRwanda(),
                    CurrencyConverterUseCase(
                        Currency.TZS,
                        Currency.RWF,
                        Country.AIRTEL_RWANDA
                    ),
                    "Send Money to Airtel Rwanda"
                )
            }
            TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI -> {
                InternationalPaymentUseCase(
                    Features.paymentCodes.sendMoneyToEcocashBurundi(),
                    CurrencyConverterUseCase(
                        Currency.TZS,
                        Currency.BIF,
                        Country.ECOCASH_BURUNDI
                    ),
                    "Send Money to Ecocash-Burundi"
                )
            }
            else -> throw TypeCastException(
                "Transaction type of: $type not handled!!"
            )
        }
        // Must follow the assignment above, since it reads the partner from the chosen
        // transferDetails.
        flowState = transferDetails.currencyInformation.partner
    }

    override val chargeMode: TransactionDetailsType
        get() = chargesType

    /**
     * Each read builds a fresh request with a new random requestId. The amount, currency, contact
     * and reason are taken from the confirmation items currently held in details, not from the
     * form fields.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val contentValues = ContentValues()

            contentValues.put("requestId", AppUtils.randomUuid())
            contentValues.put("commandId", Features.transactionCodes.billPayWithoutUssdName)
            contentValues.put(
                "receiverIdentifierType",
                Features.productCodes.paymentMode
            )
            contentValues.put("receiverIdentifier", transferDetails.shortCode)
            contentValues.put(
                "initIdentifierType",
                Features.productCodes.flagValue
            )
            contentValues.put("initIdentifier", myMsisdn)

            contentValues.put("remark", transferDetails.remark)
            contentValues.put("operationType", operationType.code.toByte())

            // These defaults remain when no contact or reason item is present, giving a reference
            // such as "_-1".
            var number = ""
            var itemReasonCode = -1

            details.value?.data?.transactionConfirmationItems?.forEach {
                when (it) {
                    is PaymentItem.PartialInternationalAmount -> {
                        // Only PartialInternationalAmount supplies the amount, so the request
                        // carries the amount in the sending currency, not the converted one.
                        contentValues.put(
                            "amount",
                            formatAmount(it.amount)
                        )
                        contentValues.put("currency", it.currency)
                    }
                    is PaymentItem.ReasonItem -> {
                        itemReasonCode = it.reasonCode
                    }
                    is PaymentItem.ContactItem -> {
                        number = MsisdnUtils.normalize(it.msisdn)
                    }
                    else -> Unit
                }
            }
            // The reference joins the normalized number and the reason code with an underscore;
            // for a normalized number N and reason code 3 the parameter becomes
            // {"BillReferenceNumber":"N_3"}.
            val langParam = "{\"BillReferenceNumber\":\"${number}_$itemReasonCode\"}"
            contentValues.put("transactionParams", langParam)
            return listOf(LegacyNetworkRequest(transactionValues = contentValues))
        }

    /**
     * Rebuilds the three form fields from configuration each time it is called, replacing any
     * previous field list and the values entered in it.
     */
    override fun reload() {
        val reasonsList = mutableListOf<Reason>()

        // Each configured reason pairs a reason code with its description.
        val sendReasonsMapping: List<Pair<*, *>> = configSettings.sendMoneyToKenyaReasons

        sendReasonsMapping.forEach {
            // Each configured pair must hold a Number and a String, or the casts throw; the pair
            // (5, "Fees") becomes Reason(reasonCode = 5, reasonName = "Fees").
            val index: Int = (it.first as Number).toInt()
            val description: String = it.second as String

            reasonsList.add(Reason(reasonCode = index, reasonName = description))
        }
        fieldsData.value = listOf(
            FormField.ContactField(
                id = "movemoney_contact",
                maxCharLength = configSettings.maxContactLength,
                contact = Contact(),
                destinationType = destinationType
            ),
            FormField.ReasonField(
                id = "movemoney_reason",
                maxCharLength = configSettings.maxContactLength,
                defaultValues = reasonsList,
            ),
            FormField.AmountField(
                id = "movemoney_amount",
                maxCharLength = configSettings.maxAmountLength,
                defaultValues = Features.amountLimits.getSendAmounts(currency),
                currency = transferDetails.currencyInformation.from.name
            )
        ).filterNotNull()
    }

    /**
     * Turns the current fields plus a details response into confirmation items, in the order the
     * fields appear. Any field type other than contact, amount or reason throws
     * InvalidParameterException.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {

        val items = mutableListOf<PaymentItem>()

        // Missing or non-numeric rate and charges strings become null; the loading flags below
        // then come from isReferenceSet and isAmountSet.
        rate = details.data?.rate?.toDoubleOrNull()

        amount = details.data?.charges?.toBigDecimalOrNull()

        fields.value!!.forEach {
            when (it) {
                is FormField.ContactField -> {
                    // Prefers the destination name from the response, passing the contact's stored
                    // name to orDefaultIfBlank as the fallback; registration status is then
                    // derived from that name.
                    addressee.contactName = details.data?.destinationName
                        .orDefaultIfBlank(it.contact.name)
                    addressee.msisdn = it.contact.msisdn
                    addressee.registrationStatus =
                        RegistrationStatus.statusOf(addressee.contactName, false)

                    items.add(
                        PaymentItem.ContactItem(
                            name = addressee.contactName,
                            msisdn = addressee.msisdn,
                            registrationStatus = addressee.registrationStatus
                        )
                    )
                }
                is FormField.AmountField -> {
                    // A null rate shows as an empty string; a rate of 0.05 shows as "0.05".
                    val rateString = if (rate == null) "" else rate.toString()
                    items.add(
                        PaymentItem.PartialInternationalAmount(
                            amount = it.amount,
                            currency = transferDetails.currencyInformation.from.name
                        )
                    )
                    // The converted amount comes from divideFloor applied to the entered amount
                    // and the rate, and is labelled with the destination currency.
                    items.add(
                        PaymentItem.ConvertedAmount(
                            amount = it.amount.toDouble().divideFloor(rate),
                            currency = transferDetails.currencyInformation.to.name,
                            loading = isReferenceSet(details, rate)
                        )
                    )
                    items.add(
                        PaymentItem.RateItem(
                            rate = rateString,
                            currency = transferDetails.currencyInformation.from.name,
                            loading = isReferenceSet(details, rate)
                        )
                    )
                    // The fee and the total both use the parsed charges, and their loading flags
                    // both come from isAmountSet.
                    items.add(
                        PaymentItem.FeeAmount(
                            amount = amount,
                            currency = transferDetails.currencyInformation.from.name,
                            loading = isAmountSet(details, amount),
                        )
                    )
                    items.add(
                        PaymentItem.TotalAmount(
                            amount = it.amount.addOptionalAmount(amount),
                            currency = transferDetails.currencyInformation.from.name,
                            loading = isAmountSet(details, amount)
                        )
                    )
                }
                is FormField.ReasonField -> {
                    items.add(
                        PaymentItem.ReasonItem(
                            reasonCode = it.reason.reasonCode,
                            reasonName = it.reason.reasonName
                        )
                    )
                }
                else -> {
                    throw InvalidParameterException("Invalid parameter $it")
                }
            }
        }

        amount = null
        rate = null

        // The fields above have already reset rate and amount, so the amount != null check inside
        // updateConfirmation sees null here.
        updateConfirmation(details, items)
    }

    /**
     * Builds the details lookup that fetches the rate, charges and destination name. It reads
     * debitAmount and destinationAddress, so a contact field must already exist.
     */
    override fun buildTransactionRequest(
        destination: String,
        lockId: String?
    ): LegacyNetworkRequest {
        val contentValues = ContentValues()
        contentValues.put("requestId", AppUtils.randomUuid())
        contentValues.put("amount", debitAmount)
        contentValues.put("destinationType", destinationType)
        contentValues.put("destination", destinationAddress)
        contentValues.put("commandId", commandId)
        contentValues.put("performCns", false)
        val request = buildInvokeSdkActionDefault(Request.RequestMethod.TRANSACTION_DETAILS)
        return LegacyNetworkRequest(request, contentValues)
    }

    /**
     * Blanks each field in place rather than rebuilding the list. It then re-notifies fieldsData
     * so observers see the reset, and publishes an empty confirmation.
     */
    override fun clearFields() {
        fields.value!!.forEach {
            when (it) {
                is FormField.ContactField -> {
                    it.contact = Contact()
                }
                is FormField.AmountField -> {
                    it.amount = BigDecimal(0)
                }
                is FormField.ReasonField -> {
                    it.reason = Reason()
                }
            }
        }

        notifyObserver(fieldsData)
        detailsData.value = Resource.Success(data = TransactionConfirmation(chargesType, emptyList()))
    }

    override fun updateConfirmation(
        details: Resource<TransactionDetails>,
        confirmationItems: List<PaymentItem>
    ) {
        // The upsell state is APPLY when isAmountSet reports the fee as set or a fee is still
        // held; otherwise it is NOT_APPLY.
        val confirmation = TransactionConfirmation(
            transactionDetailsType = chargesType,
            transactionConfirmationItems = confirmationItems,
            chargesType = if (isAmountSet(details, amount) || amount != null) {
                UpsellState.APPLY
            } else {
                UpsellState.NOT_APPLY
            }
        )

        // A Loading response keeps the confirmation as partial data so items can show while the
        // lookup is pending; any other Resource state is published as Success with the same
        // confirmation.
        detailsData.value = when (details) {
            is Resource.Loading -> {
                Resource.Loading(partialData = confirmation)
            }
            else -> {
                Resource.Success(data = confirmation)
            }
        }
    }

    override val transferOption get() = addressee

    fun getDestinationTypeName(): String = destinationType

    override val currencyCode: String get() = transactionTypeName

    override val reference: String get() = transactionName

    /**
     * Shown name is the partner's country, fixed at construction.
     */
    override val displayName: String get() = transferDetails.currencyInformation.partner.country

    /**
     * Returns the msisdn of the first contact field. It throws RuntimeException when fieldsData is
     * null or holds no contact field, for example before reload has run.
     */
    override val destinationAddress: String get() {
        fieldsData.value?.forEach {
            if (it is FormField.ContactField) {
                return it.contact.msisdn
            }
        }
        throw RuntimeException("Not found contact field")
    }

}
