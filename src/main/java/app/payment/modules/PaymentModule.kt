/*
 * Registers the payment dependency graph with Koin: one eagerly created single, then a factory per
 * transaction type keyed by that type's enum name, then four unqualified factories. Each typed
 * factory fetches a definition function from ModuleDefinitions and runs it with the current Koin
 * scope and the caller's parameters, so a caller resolves a form with get(named(X.name)) plus its
 * parameters. Factories build a fresh object on every resolution, and the single is the only
 * instance Koin keeps.
 */
package app.payment.modules

import app.config.core.BaseActionHandler
import app.config2.Settings2
import app.account.AccountBalancesViewModel
import app.account.AccountRepository
import app.payment.config.Features
import app.payment.modules.TransactionType.*
import app.movemoney.TransactionFormViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The value is only a set of definitions; nothing is built until the module is loaded and a
 * definition is resolved, except the single marked createdAtStart.
 */
val paymentModule = module {
    
    // createdAtStart makes Koin build this instance when Koin starts instead of on the first get,
    // and single then returns that same instance on later lookups. FeaturesInitializer is passed
    // as the definition itself, so it must be a function that receives the Koin scope and the
    // parameters.
    single(createdAtStart = true, definition = FeaturesInitializer)
    
    // Transaction forms, one per transaction type
    factory(named(PAY_PERSON.name)) {
        // ModuleDefinitions is called inside the factory body, so a definition function is fetched
        // again on every resolution, not once when the module is built.
        val config = ModuleDefinitions.linkedAccountDefinition()
        // this is the Koin Scope and it is the ParametersHolder from the caller. Passing both lets
        // the returned definition resolve its own dependencies and read caller values; for
        // example, get(named(PAY_PERSON.name)) { parametersOf(x) } reaches the definition with x
        // as the first parameter.
        config(this, it)
    }
    
    factory(named(PAY_PERSON_FREE.name)) {
        val config = ModuleDefinitions.settingsToggleDefinition()
        config(this, it)
    }
    
    factory(named(SEND_TO_MANY.name)) {
        val config = ModuleDefinitions.booleanSettingsDefinition()
        config(this, it)
    }
    
    factory(named(PAY_BUSINESS.name)) {
        val config = ModuleDefinitions.settingsCompleteDefinition()
        config(this, it)
    }
    
    factory(named(TOP_UP.name)) {
        val config = ModuleDefinitions.settingsCredentialsDefinition()
        config(this, it)
    }
    
    factory(named(BUNDLE.name)) {
        val config = ModuleDefinitions.settingsLinkDefinition()
        config(this, it)
    }
    
    factory(named(WITHDRAW_ATM.name)) {
        val config = ModuleDefinitions.settingsAccountDefinition()
        config(this, it)
    }
    
    factory(named(WITHDRAW_BCI_POS.name)) {
        val config = ModuleDefinitions.contextStringDefinition()
        config(this, it)
    }
    
    factory(named(WITHDRAW_AGENT.name)) {
        val config = ModuleDefinitions.contextSessionDefinition()
        config(this, it)
    }
    
    factory(named(PAY_MERCHANT.name)) {
        val config = ModuleDefinitions.settingsServiceDefinition()
        config(this, it)
    }
    
    factory(named(PAY_INTO_BANK.name)) {
        val config = ModuleDefinitions.settingsHandlerDefinition()
        config(this, it)
    }
    
    factory(named(LUKU.name)) {
        val config = ModuleDefinitions.settingsDeviceDefinition()
        config(this, it)
    }
    
    factory(named(GOVERNMENT_BILL.name)) {
        val config = ModuleDefinitions.settingsSyncDefinition()
        config(this, it)
    }
    
    // Every typed entry repeats the same two steps. Only the ModuleDefinitions function differs,
    // and its return type decides which type get must request alongside the name.
    factory(named(SEND_MONEY_TO_KENYA.name)) {
        val config = ModuleDefinitions.sendMoneyKenyaDefinition()
        config(this, it)
    }
    
    factory(named(SEND_MONEY_TO_UGANDA_MTN.name)) {
        val config = ModuleDefinitions.sendMoneyUgandaMtnDefinition()
        config(this, it)
    }
    
    factory(named(SEND_MONEY_TO_UGANDA_AIRTEL.name)) {
        val config = ModuleDefinitions.sendMoneyUgandaAirtelDefinition()
        config(this, it)
    }
    
    factory(named(SEND_MONEY_TO_RWANDA_MTN.name)) {
        val config = ModuleDefinitions.sendMoneyRwandaMtnDefinition()
        config(this, it)
    }
    
    factory(named(SEND_MONEY_TO_RWANDA_AIRTEL.name)) {
        val config = ModuleDefinitions.sendMoneyRwandaAirtelDefinition()
        config(this, it)
    }
    
    factory(named(SEND_MONEY_TO_ECOCASH_BURUNDI.name)) {
        val config = ModuleDefinitions.sendMoneyBurundiDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_KSH.name)) {
        val config = ModuleDefinitions.currencyTzKshDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_KSH_TZ.name)) {
        val config = ModuleDefinitions.currencyKshTzDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_UGX_MTN.name)) {
        val config = ModuleDefinitions.currencyTzUgxMtnDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_UGX_TZ_MTN.name)) {
        val config = ModuleDefinitions.currencyUgxTzMtnDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_UGX_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyTzUgxMtnAltDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_UGX_TZ_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyUgxTzMtnAltDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_BIF_TZ.name)) {
        val config = ModuleDefinitions.currencyBifTzDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_BIF.name)) {
        val config = ModuleDefinitions.currencyTzBifDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_RWF_TZ_MTN.name)) {
        val config = ModuleDefinitions.currencyRwfTzMtnDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_RWF_MTN.name)) {
        val config = ModuleDefinitions.currencyTzRwfMtnDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_RWF_TZ_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyRwfTzAirtelDefinition()
        config(this, it)
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_RWF_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyTzRwfAirtelDefinition()
        config(this, it)
    }
    
    factory(named(DSTV.name)) {
        val config = ModuleDefinitions.settingsFeeDefinition()
        config(this, it)
    }
    
    factory(named(REQUEST_MONEY.name)) {
        val config = ModuleDefinitions.settingsLimitDefinition()
        config(this, it)
    }
    
    // Like every typed entry, this one resolves only by its exact name. No entry here serves as a
    // fallback for a TransactionType that has no factory of its own.
    factory(named(REVERSE_TRANSACTION.name)) {
        val config = ModuleDefinitions.settingsDefaultDefinition()
        config(this, it)
    }
    
    // These four factories have no qualifier, so Koin finds each one by the type its definition
    // returns alone, and each get builds a new instance.
    factory(definition = requestManagerDefinition)
    
    factory(definition = requestRepositoryDefinition)
    
    factory(definition = storageManagerDefinition)
    
    factory(definition = storageRepositoryDefinition)
}
