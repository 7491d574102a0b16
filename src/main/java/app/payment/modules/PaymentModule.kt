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
 * Holds every payment-form binding. Each TransactionType constant has exactly one qualified
 * TransactionFormViewModel factory here. If a constant has no factory, get(named(type.name))
 * throws when that form is requested, not when the module loads.
 */
val paymentModule = module {
    
    // createdAtStart makes Koin build Features as soon as it starts with this module, instead of
    // on first get(). Because it is a single, that one instance serves every later get(), so its
    // constructor runs before any form is created.
    single(createdAtStart = true) { Features() }
    
    // Transaction forms, one per transaction type
    factory(named(PAY_PERSON.name)) {
        // The qualifier is the enum constant's name string, so renaming a constant changes the
        // key. A lookup that spells the name as a literal instead of going through TransactionType
        // would then stop matching. The config is built inside the lambda, so every resolution
        // calls the definition function again.
        val config = ModuleDefinitions.linkedAccountDefinition()
        // All forms use this one constructor and differ only in config. The other arguments are
        // resolved by type from the graph, so each needs a definition in some loaded module.
        // Otherwise creation fails when the form is requested.
        TransactionFormViewModel(
            config,
            sessionManager = get(),
            requestManager = get(),
            application = get(),
            movementsRepository = get(),
            feeManager = get(),
            settingsManager = get(),
            accountRepository = get(),
            contextsManager = get()
        )
    }
    
    // This has the same shape as PAY_PERSON; only the qualifier and the definition function
    // change. The definition function is the only per-type input, so when adding a type, pair one
    // new qualifier with its own definition call.
    factory(named(PAY_PERSON_FREE.name)) {
        val config = ModuleDefinitions.settingsToggleDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(SEND_TO_MANY.name)) {
        val config = ModuleDefinitions.booleanSettingsDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(PAY_BUSINESS.name)) {
        val config = ModuleDefinitions.settingsCompleteDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(TOP_UP.name)) {
        val config = ModuleDefinitions.settingsCredentialsDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(BUNDLE.name)) {
        val config = ModuleDefinitions.settingsLinkDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(WITHDRAW_ATM.name)) {
        val config = ModuleDefinitions.settingsAccountDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(WITHDRAW_BCI_POS.name)) {
        val config = ModuleDefinitions.contextStringDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(WITHDRAW_AGENT.name)) {
        val config = ModuleDefinitions.contextSessionDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(PAY_MERCHANT.name)) {
        val config = ModuleDefinitions.settingsServiceDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(PAY_INTO_BANK.name)) {
        val config = ModuleDefinitions.settingsHandlerDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(LUKU.name)) {
        val config = ModuleDefinitions.settingsDeviceDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(GOVERNMENT_BILL.name)) {
        val config = ModuleDefinitions.settingsSyncDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    // Send-money entries follow the same one-qualifier-to-one-definition pattern. No two
    // qualifiers in this module call the same definition function.
    factory(named(SEND_MONEY_TO_KENYA.name)) {
        val config = ModuleDefinitions.sendMoneyKenyaDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(SEND_MONEY_TO_UGANDA_MTN.name)) {
        val config = ModuleDefinitions.sendMoneyUgandaMtnDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(SEND_MONEY_TO_UGANDA_AIRTEL.name)) {
        val config = ModuleDefinitions.sendMoneyUgandaAirtelDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(SEND_MONEY_TO_RWANDA_MTN.name)) {
        val config = ModuleDefinitions.sendMoneyRwandaMtnDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(SEND_MONEY_TO_RWANDA_AIRTEL.name)) {
        val config = ModuleDefinitions.sendMoneyRwandaAirtelDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(SEND_MONEY_TO_ECOCASH_BURUNDI.name)) {
        val config = ModuleDefinitions.sendMoneyBurundiDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    // Each converter direction is its own type. TZ_KSH and KSH_TZ have separate qualifiers and
    // separate definition functions, so adding a currency pair takes two entries here and two
    // constants in TransactionType.
    factory(named(CURRENCY_CONVERTER_TZ_KSH.name)) {
        val config = ModuleDefinitions.currencyTzKshDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_KSH_TZ.name)) {
        val config = ModuleDefinitions.currencyKshTzDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_UGX_MTN.name)) {
        val config = ModuleDefinitions.currencyTzUgxMtnDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_UGX_TZ_MTN.name)) {
        val config = ModuleDefinitions.currencyUgxTzMtnDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_UGX_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyTzUgxMtnAltDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_UGX_TZ_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyUgxTzMtnAltDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_BIF_TZ.name)) {
        val config = ModuleDefinitions.currencyBifTzDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_BIF.name)) {
        val config = ModuleDefinitions.currencyTzBifDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_RWF_TZ_MTN.name)) {
        val config = ModuleDefinitions.currencyRwfTzMtnDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_RWF_MTN.name)) {
        val config = ModuleDefinitions.currencyTzRwfMtnDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_RWF_TZ_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyRwfTzAirtelDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(CURRENCY_CONVERTER_TZ_RWF_AIRTEL.name)) {
        val config = ModuleDefinitions.currencyTzRwfAirtelDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(DSTV.name)) {
        val config = ModuleDefinitions.settingsFeeDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(REQUEST_MONEY.name)) {
        val config = ModuleDefinitions.settingsLimitDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    factory(named(REVERSE_TRANSACTION.name)) {
        val config = ModuleDefinitions.settingsDefaultDefinition()
        TransactionFormViewModel(
            config, sessionManager = get(), requestManager = get(), application = get(),
            movementsRepository = get(), feeManager = get(), settingsManager = get(),
            accountRepository = get(), contextsManager = get()
        )
    }
    
    // This factory has no qualifier, so it is resolved by type alone. Each get() builds a new
    // BaseActionHandler with its dependencies, and nothing in this module scopes or caches it.
    factory {
        BaseActionHandler(
            application = get(),
            movementsRepository = get(),
            settingsManager = get(),
            accountRepository = get(),
            sessionManager = get(),
            requestManager = get(),
            locationManager = get(),
            excelManager = get(),
            analyticsManager = get()
        )
    }
    
    // This is a factory, not a single. Every form above that resolves AccountRepository through
    // this definition gets a new instance rather than one shared with other forms.
    factory {
        AccountRepository(
            application = get(),
            storageManager = get(),
            settingsManager = get(),
            accountManager = get(),
            featureManager = get(),
            requestManager = get(),
            serverManager = get(),
            onboardingManager = get(),
            accountValueMapper = get()
        )
    }
    
    // Settings2 is rebuilt on every get(). Any state held only in the instance is not carried over
    // from one injection to the next.
    factory {
        Settings2(
            storageImpl = get(),
            storageRepository = get(),
            onboardingManager = get(),
            analyticsManager = get(),
            accountManager = get(),
            requestManager = get(),
            application = get()
        )
    }
    
    // This is also built per resolution. None of its dependencies is defined in this module, so
    // meterRepository, dashboardManager and the rest must come from another loaded module.
    factory {
        AccountBalancesViewModel(
            application = get(),
            sessionManager = get(),
            dashboardManager = get(),
            accountRepository = get(),
            movementsRepository = get(),
            meterRepository = get(),
            feeManager = get(),
            locationManager = get()
        )
    }
}
