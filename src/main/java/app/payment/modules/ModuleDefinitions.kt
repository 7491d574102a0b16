package app.payment.modules

import app.movemoney.TransactionFormViewModel
import org.koin.core.definition.Definition
import unnamed.BusinessManagerViewModel as TransactionDefinitions

/**
 * The per-type transaction form definitions used by [paymentModule]. Each one builds its form with
 * the matching variant of the transaction definitions, which resolves the form's own constructor
 * arguments from the scope (and, for request money, from the definition parameters).
 */
object ModuleDefinitions {

    private fun formDefinition(definition: TransactionDefinitions): Definition<TransactionFormViewModel> =
        { parameters -> definition.invoke(this, parameters) as TransactionFormViewModel }

    fun linkedAccountDefinition() = formDefinition(TransactionDefinitions.linkedAccountTransaction)
    fun settingsToggleDefinition() = formDefinition(TransactionDefinitions.configTransaction)
    fun booleanSettingsDefinition() = formDefinition(TransactionDefinitions.multiRecipientTransfer)
    fun settingsCompleteDefinition() = formDefinition(TransactionDefinitions.businessPayment)
    fun settingsCredentialsDefinition() = formDefinition(TransactionDefinitions.airtimeTopUpTransaction)
    fun settingsLinkDefinition() = formDefinition(TransactionDefinitions.configSettingsTransaction)
    fun settingsAccountDefinition() = formDefinition(TransactionDefinitions.withdrawAtmRequest)
    fun contextStringDefinition() = formDefinition(TransactionDefinitions.withdrawBciPosRequest)
    fun contextSessionDefinition() = formDefinition(TransactionDefinitions.withdrawAgentRequest)
    fun settingsServiceDefinition() = formDefinition(TransactionDefinitions.payMerchantPayment)
    fun settingsHandlerDefinition() = formDefinition(TransactionDefinitions.payIntoBankPayment)
    fun settingsDeviceDefinition() = formDefinition(TransactionDefinitions.lukuPayment)
    fun settingsSyncDefinition() = formDefinition(TransactionDefinitions.governmentBillPayment)
    fun sendMoneyKenyaDefinition() = formDefinition(TransactionDefinitions.transferToKenya)
    fun sendMoneyUgandaMtnDefinition() = formDefinition(TransactionDefinitions.transferToUgandaMtn)
    fun sendMoneyUgandaAirtelDefinition() = formDefinition(TransactionDefinitions.transferToUgandaAirtel)
    fun sendMoneyRwandaMtnDefinition() = formDefinition(TransactionDefinitions.transferToRwandaMtn)
    fun sendMoneyRwandaAirtelDefinition() = formDefinition(TransactionDefinitions.transferToRwandaAirtel)
    fun sendMoneyBurundiDefinition() = formDefinition(TransactionDefinitions.transferToEcocashBurundi)
    fun currencyTzKshDefinition() = formDefinition(TransactionDefinitions.converterTzKsh)
    fun currencyKshTzDefinition() = formDefinition(TransactionDefinitions.converterKshTz)
    fun currencyTzUgxMtnDefinition() = formDefinition(TransactionDefinitions.converterTzUgxMtn)
    fun currencyUgxTzMtnDefinition() = formDefinition(TransactionDefinitions.converterUgxTzMtn)
    fun currencyTzUgxMtnAltDefinition() = formDefinition(TransactionDefinitions.converterTzUgxMtnExtra)
    fun currencyUgxTzMtnAltDefinition() = formDefinition(TransactionDefinitions.converterUgxTzMtnExtra)
    fun currencyBifTzDefinition() = formDefinition(TransactionDefinitions.converterBifTz)
    fun currencyTzBifDefinition() = formDefinition(TransactionDefinitions.converterTzBif)
    fun currencyRwfTzMtnDefinition() = formDefinition(TransactionDefinitions.converterRwfTzMtn)
    fun currencyTzRwfMtnDefinition() = formDefinition(TransactionDefinitions.converterTzRwfMtn)
    fun currencyRwfTzAirtelDefinition() = formDefinition(TransactionDefinitions.converterRwfTzAirtel)
    fun currencyTzRwfAirtelDefinition() = formDefinition(TransactionDefinitions.converterTzRwfAirtel)
    fun settingsFeeDefinition() = formDefinition(TransactionDefinitions.dstvPayment)
    fun settingsLimitDefinition() = formDefinition(TransactionDefinitions.requestMoneyTransaction)
    fun settingsDefaultDefinition() = formDefinition(TransactionDefinitions.reverseTransaction)
}
