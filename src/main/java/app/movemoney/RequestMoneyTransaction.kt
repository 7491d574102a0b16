/*
 * Builds a money-request form with contact, amount and description fields, and turns the submitted
 * values into one network request. reload must run first: it puts the field list into fieldsData,
 * and clearFields assumes that list exists. submitDetails reads the `fields` list, copies the
 * contact into transferOption and hands confirmation items to updateConfirmation. transactionItems
 * later reads those items back from the details resource to fill the request's ContentValues.
 * Reading it before a submit sends only the request id, currency and sender name.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.bundle.model.Addressee.ContactAddressee
import app.bundle.model.Addressee.RegistrationStatus.Registered
import app.bundle.model.Addressee.RegistrationStatus.Unknown
import app.bundle.model.Contact
import app.bundle.model.FormField
import app.bundle.model.FormField.AmountField
import app.bundle.model.FormField.ContactField
import app.bundle.model.FormField.DescriptionField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.PaymentItem.ContactItem
import app.bundle.model.PaymentItem.DescriptionItem
import app.bundle.model.PaymentItem.PartialAmount
import app.bundle.model.Resource
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.AppConfig
import app.config.CommonUtils
import app.config.CommonUtils.notifyObserver
import app.config.network.Request
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

/**
 * senderName is a function, so the name is fetched each time transactionItems is read rather than
 * once at construction.
 */
class RequestMoneyTransaction(
    private val configSettings: ConfigSettings,
    private val senderName: () -> String
) : TransactionFormViewModel(TransactionType.REQUEST_MONEY) {

    /**
     * Filled in by submitDetails from the contact field, so it holds the last submitted contact
     * until the next submit.
     */
    override val transferOption: ContactAddressee = ContactAddressee()
    override val chargeMode: TransactionDetailsType = TransactionDetailsType.NONE
    override val destinationType: String = "MSISDN"
    override val commandId: String = ""
    override val currencyCode: String = ScreenName.RequestMoney.name
    override val reference: String = ScreenName.RequestMoney.name
    override val operationType: OperationCode = OperationCode.UNDEFINED_REQUEST

    override fun reload() {

        // The list is built in contact, amount, description order and then set as a whole, so each
        // reload discards any values entered before. The amount ceiling is read from config as an
        // int before becoming a BigDecimal.
        val fs = mutableListOf<FormField>()
        //Add contact field
        fs.add(
            ContactField(
                id = "movemoney_contact",
                maxCharLength = configSettings.maxContactLength,
                contact = Contact(),
                regex = "(((\\+|00)?(255))|0)?(6|7)\\d{8}"
            )
        )

        //Add amount field with the preset amounts for the currency
        fs.add(
            AmountField(
                id = "movemoney_amount",
                maxCharLength = configSettings.maxAmountLength,
                defaultValues = Features.amountLimits.getSendAmounts(currency),
                currency = currency,
                maxAllowedAmount = BigDecimal(AppConfig.getIntValue("REQUEST_MONEY_MAX_AMOUNT"))
            )
        )

        //Add description field
        fs.add(
            DescriptionField(
                id = "movemoney_description",
                maxCharLength = AppConfig.getIntValue("REQUEST_MONEY_MAX_DESCRIPTION_LENGTH"),
                description = ""
            )
        )
        fieldsData.setValue(fs)
    }

    /**
     * Each field becomes a confirmation item under a fixed key. The items are then passed to
     * updateConfirmation.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {
        //Get the items in the transaction
        val transactionItems = hashMapOf<Int, PaymentItem>()
        // When `fields` has no value, no items are built and updateConfirmation receives an empty
        // list.
        fields.value?.forEach {

            // Any field other than the three handled types throws InvalidParameterException, so
            // updateConfirmation is not reached for that submit.
            when (it) {

                is ContactField -> {

                    // Falls back to the number when the name is blank: a contact with name "" and
                    // msisdn M gets contactName M.
                    transferOption.contactName =
                        if (it.contact.name.isNotBlank()) it.contact.name else it.contact.msisdn
                    transferOption.msisdn = it.contact.msisdn
                    // Only a contact with an identifier counts as Registered; every other contact
                    // is marked Unknown.
                    transferOption.registrationStatus =
                        if (it.contact.hasIdentifier) Registered else Unknown
                    // Keys 1, 2 and 3 give one slot per item type, so a second field of the same
                    // type would overwrite the first.
                    transactionItems[1] =
                        ContactItem(
                            transferOption.contactName,
                            transferOption.msisdn,
                            transferOption.registrationStatus
                        )
                }
                is DescriptionField -> {
                    // A blank description adds no item, leaving the confirmation with just the
                    // contact and amount.
                    if (it.description.isNotBlank()) {
                        transactionItems[2] = DescriptionItem(it.description)
                    }
                }
                is AmountField -> {
                    transactionItems[3] = PartialAmount(it.amount, currency)
                }
                else -> throw InvalidParameterException("Invalid parameter $it")
            }
        }
        updateConfirmation(details, transactionItems.values.toList())
    }

    /**
     * Relies on reload having set fieldsData; `!!` throws if the list was never set.
     */
    override fun clearFields() {

        fieldsData.value!!.forEach {

            when (it) {
                is ContactField -> {
                    //reinitialize the cache contact object
                    it.contact = Contact()
                }
                is AmountField -> {
                    // The amount goes back to zero, and presets are re-enabled only if this field
                    // was given any.
                    it.amount = BigDecimal(0)
                    it.defaultValuesActive = (it.defaultValues != null)
                }

            }
        }
        //Announce form fields change
        fieldsData.notifyObserver()

        //reset transaction and state
        resetDetails()
        // Observers are notified of the cleared fields before the details and state are reset.
        resetState()
    }

    /**
     * Returns the number of the first contact field found. It throws RuntimeException when there
     * is none or `fields` has no value.
     */
    override val destinationAddress: String
        get() {

            //Look up the contact field
            fields.value?.forEach {

                if (it is ContactField) {
                    return it.contact.msisdn
                }

            }
            throw RuntimeException("Not found contact field")
        }


    override val transactionItems: List<LegacyNetworkRequest>
        get() {

            // Each read builds fresh values with a new random requestId, so two reads produce two
            // different ids.
            val values = ContentValues()

            //Add the request id
            values.put("requestId", AppUtils.randomUuid())

            // If the details or their data are absent, the loop adds nothing. Because put replaces
            // an existing key, a later item of the same type overwrites an earlier one.
            details.value?.data?.transactionConfirmationItems?.forEach {

                if (it is PartialAmount) {
                    values.put("amount", formatAmount(it.amount))
                }
                else if (it is ContactItem) {
                    values.put("receiver", it.msisdn)
                }
                else if (it is DescriptionItem)     {
                    // A blank description is left out here too, matching the rule in
                    // submitDetails.
                    if (it.description.isNotBlank()) {
                        values.put("description", it.description)
                    }
                }
            }

            // Currency and sender name are added after the items, so they are present even when no
            // confirmation exists.
            values.put("currency", currency)
            values.put("senderName", senderName())

            // The result is always a single request built from the request-money action and these
            // values.
            return CommonUtils.singletonListOf(
                LegacyNetworkRequest(
                    CommonUtils.buildInvokeSdkActionDefault(Request.RequestMethod.REQUEST_MONEY), values
                )
            )
        }

    override fun buildTransactionRequest(destination: String, amount : String?): LegacyNetworkRequest? {
       return null
    }
}
