/*
 * Drives the form for buying a bundle for a phone number: reload publishes one contact field,
 * submitDetails turns the looked-up details and the selected bundle into a confirmation list, and
 * transactionItems turns that list back into the parameters of a single bundle transaction
 * request. The bundle is lateinit and must be assigned before submitDetails or debitAmount is
 * used. When useContact is set, init moves the given number into originalMsisdn and empties
 * msisdn, and that changes what isEditable, isReadOnly, clearFields and destinationAddress see.
 * The remaining overrides return fixed keys and names for the base class.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.Addressee.ContactAddressee
import app.bundle.model.Addressee.RegistrationStatus
import app.bundle.model.BundleType
import app.bundle.model.Contact
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.SelectedBundle
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.buildInvokeSdkActionDefault
import app.config3.BuildFlavors
import app.msisdn3.MsisdnUtils
import app.config.network.Request
import app.config.notifyObserver
import app.config.singletonListOf
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.util2.AppUtils.randomUuid
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.security.InvalidParameterException

internal class BundleRequest(
    private val configSettings: ConfigSettings, msisdn: String, private val useContact: Boolean
) : TransactionFormViewModel(TransactionType.BUNDLE) {

    /**
     * The caller sets this; displayName checks isInitialized so that it can be read before a
     * bundle is chosen.
     */
    lateinit var bundle: SelectedBundle

    /**
     * Only this class can change it; init empties it when useContact is set.
     */
    var msisdn = msisdn
        private set

    override val chargeMode get() = recipientType

    /**
     * Recomputed on every read, so each read carries a fresh requestId.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {
        val params = ContentValues().apply {
            put("requestId", randomUuid())
            // Starts as msisdn; a ContactItem in the confirmation list overwrites it with the
            // contact's number, because a later put with the same key replaces the earlier value.
            put("receiver", msisdn)
            put("operationType", payPersonType.code)
            details.value?.data?.transactionConfirmationItems?.forEach {
                when (it) {
                    is PaymentItem.TotalAmount -> {
                        // Rounds to a whole number with no decimals, e.g. 2500.4 gives "2500" and
                        // 2500.5 gives "2501".
                        put("amount", "%.0f".format(it.amount))
                        put("currency", it.currency)
                    }
                    is PaymentItem.BundleItem -> {
                        // Both bundle kinds fill the same two keys, so whichever appears last in
                        // the list wins.
                        put("transactionData", it.transactionData)
                        put("provider", it.provider)
                    }
                    is PaymentItem.ExternalBundleItem -> {
                        put("transactionData", it.transactionData)
                        put("provider", it.provider)
                    }
                    is PaymentItem.ContactItem -> put("receiver", it.msisdn)
                    else -> Unit
                }
            }
        }
        // Without confirmation items, only requestId, receiver and operationType are sent.
        val request = buildInvokeSdkActionDefault(Request.RequestMethod.BUNDLES_TRANSACTION)
        return singletonListOf(LegacyNetworkRequest(request, params))
    }

    /**
     * Publishes one contact field prefilled with msisdn, which is empty in contact mode; the regex
     * accepts an optional +255, 00255, 255 or 0 prefix, then a 6 or 7 and eight more digits.
     */
    override fun reload() {
        val field = FormField.ContactField(
            id = "movemoney_contact",
            contact = Contact(msisdn),
            maxCharLength = configSettings.maxContactLength,
            regex = "(((\\+|00)?(255))|0)?(6|7)\\d{8}"
        )
        fieldsData.setValue(singletonListOf(field))
    }

    /**
     * Editable only in contact mode, and only while the contact still holds the number passed in
     * at construction.
     */
    override fun isEditable() = useContact && MsisdnUtils.isSameNumber(contactNumber(), originalMsisdn)

    /**
     * True when contactNumber() equals msisdn; in contact mode msisdn is empty.
     */
    override fun isReadOnly() = contactNumber() == msisdn

    /**
     * Only ContactField entries are allowed, and any other field throws InvalidParameterException;
     * when fieldsData has no value, no contact item is added.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {
        val confirmations = mutableListOf<PaymentItem>()

        fieldsData.value?.forEach { field ->
            when (field) {
                is FormField.ContactField -> with(paymentInfo) {
                    // The destination name from the details becomes the contact name (empty if
                    // missing) and also decides the registration status.
                    contactName = details.data?.destinationName.orEmpty()
                    msisdn = field.contact.msisdn
                    registrationStatus = RegistrationStatus.statusOf(
                        details.data?.destinationName
                    )
                    confirmations.add(
                        PaymentItem.ContactItem(contactName, msisdn, registrationStatus)
                    )
                }
                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }

        // Goes through the amount's string form, so the BigDecimal keeps the printed digits.
        val totalAmount = PaymentItem.TotalAmount(
            bundle.plan.amount.toString().toBigDecimal(), bundle.plan.currency
        )
        // the confirmation shares the list, so the items added below show up in it as well
        detailsData.setValue(
            Resource.Success(
                TransactionConfirmation(
                    recipientType, confirmations
                )
            )
        )
        // The final list order is the contact items, then the total, then the bundle items.
        confirmations.add(totalAmount)

        // An external bundle adds one item; any other type adds a BundleItem and a BundlePlanItems
        // for the plan.
        when (bundle.type) {
            BundleType.EXTERNAL_BUNDLE -> confirmations.add(
                PaymentItem.ExternalBundleItem(
                    bundle.plan.description,
                    bundle.plan.provider,
                    bundle.plan.transactionData
                )
            )
            else -> {
                confirmations.add(
                    PaymentItem.BundleItem(
                        bundle.keyBundle,
                        bundle.keyNetwork,
                        bundle.keyFrequency,
                        bundle.plan.provider,
                        bundle.plan.transactionData
                    )
                )
                confirmations.add(
                    PaymentItem.BundlePlanItems(bundle.plan)
                )
            }
        }
        // Passes on the full list after the earlier Success post.
        updateConfirmation(details, confirmations)
    }

    /**
     * Resets the contact to msisdn and republishes the field list so observers see the in-place
     * change, then clears the details.
     */
    override fun clearFields() {
        contactField()?.run {
            contact = Contact(msisdn)
        }
        fieldsData.notifyObserver()
        resetDetails()
    }

    /**
     * Sync is on only for store builds, and only when MsisdnUtils.isOwnNumber is false for the
     * contact.
     */
    override fun isSyncEnabled() = BuildFlavors.isStoreBuild && !MsisdnUtils.isOwnNumber(contactNumber())

    override val transferOption: Addressee get() = paymentInfo

    override val destinationType: String get() = msisdnKey

    override val currencyCode: String get() = buyBundlesAction

    override val operationType: OperationCode get() = payPersonType

    /**
     * Falls back to the service name before a bundle is chosen; otherwise it joins the bundle's
     * parts with no separators.
     */
    override val displayName: String get() = when {
        !::bundle.isInitialized -> buyBundlesAction
        bundle.type == BundleType.EXTERNAL_BUNDLE -> {
            "${bundle.plan.provider}${bundle.label}${bundle.plan.amount}${bundle.plan.currency}"
        }
        else -> "${bundle.name}${bundle.network}${bundle.frequency}" +
                "${bundle.plan.amount}${bundle.plan.currency}"
    }

    override val reference: String get() = airtimeBundleAction

    override val commandId: String get() = bundleKey

    /**
     * Empty when the contact equals msisdn; otherwise the contact's number; throws when there is
     * no contact field to read.
     */
    override val destinationAddress: String get() {
        val contactNumber = contactField()?.contact?.msisdn
        return if (contactNumber == msisdn) {
            ""
        } else {
            contactNumber ?: throw RuntimeException("Not found contact field")
        }
    }
    /**
     * Reading this before bundle is assigned throws UninitializedPropertyAccessException.
     */
    override val debitAmount: String get() = bundle.plan.amount.toString()

    /**
     * submitDetails fills this in, and it is returned as transferOption.
     */
    private val paymentInfo = ContactAddressee()
    private val recipientType = TransactionDetailsType.CNS_ONS
    private val msisdnKey = "MSISDN"
    private val bundleKey = Features.transactionCodes.personChargesName
    private val buyBundlesAction = ServiceType.BuyBundles.name
    private val airtimeBundleAction = ScreenName.AirtimeBundle.name
    private val payPersonType = OperationCode.PAY_PERSON

    /**
     * Holds the constructor's number in contact mode and stays empty otherwise; it is declared
     * before init, so its empty initializer runs first and does not overwrite the value set there.
     */
    private var originalMsisdn: String = ""
    init {
        // when the contact is used, the given number is kept aside and the receiver starts empty
        if (useContact) {
            originalMsisdn = msisdn
            this.msisdn = ""
        }
    }
}
