package app.di.modules

import android.app.Application
import app.account.AccountBalancesViewModel
import app.account.AccountRepository
import app.accountactivation.AccountActivationViewModel
import app.business.BusinessEntityPickerViewModel
import app.business.BusinessManagerViewModel
import app.config2.Settings2
import app.contacts.sync.ContactManager
import app.contacts.sync.ContactsCoordinator
import app.contacts.sync.MiniAppManager
import app.daldenix.list.DaldeNixListViewModel
import app.dashboard.airtime.bundles.viewmodel.BundlesViewModel
import app.dashboard.services.viewmodel.ServicesListViewModel
import app.dashboard.services.viewmodel.ServicesViewModel
import app.fraud.ui.FraudPreventionViewModel
import app.movemoney.TransactionFormViewModel
import app.movemoney.transaction.SimpleContactsViewModel
import app.onboarding.OnboardingViewModel
import app.payment.config.FeatureToggles
import app.payment.modules.FeaturesInitializer
import app.payment.modules.requestRepositoryDefinition
import app.payment.modules.storageRepositoryDefinition
import app.payment.modules.TransactionType
import app.pinreset.PinResetViewModel
import app.reversal.result.TransactionHistoryDetailsViewModel
import app.storage.AppStorage
import app.onboarding.errors.OttActivationViewModel
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import unnamed.BusinessManagerViewModel as TransactionDefinitions
import app.dashboard2.DashboardViewModelInterface
import app.dashboard.movemoney2.DynamicScreenViewModel

/**
 * The Koin declaration passed to startKoin: it provides the application as the Android context
 * and loads [appModule], which holds every definition of app/di/modules and the transaction form
 * definitions of unnamed.BusinessManagerViewModel.
 */
class AppModules(private val application: Application) : (KoinApplication) -> Unit {

    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.androidContext(application)
        koinApplication.modules(appModule)
    }

    companion object {

        /**
         * Shared objects are singletons read from AppManager the first time they are asked for;
         * view models and transaction forms are built anew on each request.
         */
        val appModule: Module = module {
            // objects the definitions below resolve by type
            single { AppManagerDefinition(this, it) as AppStorage }
            single<Settings2> { get<AppStorage>() }
            single { AppManagerAccessor(this, it) as ContactsCoordinator }
            single { ConfigFieldAccessor(this, it) as ContactManager }
            single { ConfigValueDefinition(this, it) as MiniAppManager }
            single { SettingsDefinition(this, it) as FeatureToggles }
            // the payment forms read the features built at start (the payment module's first entry)
            single(createdAtStart = true, definition = FeaturesInitializer)
            // the balances of the last balance query, shared by the statements and payment screens
            single<AccountBalancesViewModel>(definition = storageRepositoryDefinition)
            factory<AccountRepository>(definition = requestRepositoryDefinition)
            // the plain values the transaction forms take from the scope
            factory { SessionDefinition(this, it) as String }
            factory { SessionTokenProvider(this, it) as ConfigSettings }
            factory { PaymentSdkDefinition(this, it) as Boolean }

            // view models
            viewModel { AccountFactory(this, it) }
            viewModel { BalanceFactory(this, it) }
            viewModel { LimitsFactory(this, it) }
            viewModel { NotificationFactory(this, it) }
            viewModel { StatementFactory(this, it) }
            viewModel { BillFactory(this, it) }
            viewModel { ContactFactory(this, it) }
            viewModel { DashboardFactory(this, it) }
            viewModel { LoanFactory(this, it) }
            viewModel { PaymentFactory(this, it) }
            viewModel { ProfileFactory(this, it) }
            viewModel { ReceiptFactory(this, it) }
            viewModel { TariffFactory(this, it) }
            viewModel { TransferFactory(this, it) }
            viewModel { UsageTrackerFactory(this, it) }
            viewModel { WalletRepositoryFactory(this, it) }
            viewModel { ActionFactory(this, it) }
            viewModel { AnalyticsModule(this, it) as TransactionHistoryDetailsViewModel }
            viewModel { ConfigModule2(this, it) as ServicesListViewModel }
            viewModel { ServicesViewModelDefinition(this, it) as ServicesViewModel }
            viewModel { HomeServiceModule(this, it) as OttActivationViewModel }
            viewModel { NotificationServiceModule(this, it) as PinResetViewModel }
            viewModel { ReceiptServiceModule(this, it) as DaldeNixListViewModel }
            viewModel { TransferServiceModule(this, it) as AccountActivationViewModel }
            viewModel { RouterDefinition(this, it) as FraudPreventionViewModel }
            viewModel { MsisdnDefinition(this, it) }
            viewModel { ProfileServiceDefinition(this, it) as BusinessManagerViewModel }
            viewModel { BalanceDefinition(this, it) as BusinessEntityPickerViewModel }
            viewModel { TransactionHistoryDefinition(this, it) as BundlesViewModel }
            viewModel { AccountRepositoryDefinition(this, it) as SimpleContactsViewModel }
            viewModel { DynamicScreenViewModel(it.get<DashboardViewModelInterface>()) }

            // transaction forms, one per transaction type, resolved by the type's name
            listOf(
                TransactionType.WITHDRAW_AGENT to TransactionDefinitions.withdrawAgentRequest,
                TransactionType.PAY_MERCHANT to TransactionDefinitions.payMerchantPayment,
                TransactionType.PAY_INTO_BANK to TransactionDefinitions.payIntoBankPayment,
                TransactionType.LUKU to TransactionDefinitions.lukuPayment,
                TransactionType.GOVERNMENT_BILL to TransactionDefinitions.governmentBillPayment,
                TransactionType.SEND_MONEY_TO_KENYA to TransactionDefinitions.transferToKenya,
                TransactionType.SEND_MONEY_TO_UGANDA_MTN to TransactionDefinitions.transferToUgandaMtn,
                TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL to TransactionDefinitions.transferToUgandaAirtel,
                TransactionType.SEND_MONEY_TO_RWANDA_MTN to TransactionDefinitions.transferToRwandaMtn,
                TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL to TransactionDefinitions.transferToRwandaAirtel,
                TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI to TransactionDefinitions.transferToEcocashBurundi,
                TransactionType.CURRENCY_CONVERTER_TZ_KSH to TransactionDefinitions.converterTzKsh,
                TransactionType.CURRENCY_CONVERTER_KSH_TZ to TransactionDefinitions.converterKshTz,
                TransactionType.CURRENCY_CONVERTER_TZ_UGX_MTN to TransactionDefinitions.converterTzUgxMtn,
                TransactionType.CURRENCY_CONVERTER_UGX_TZ_MTN to TransactionDefinitions.converterUgxTzMtn,
                TransactionType.CURRENCY_CONVERTER_TZ_UGX_AIRTEL to TransactionDefinitions.converterTzUgxMtnExtra,
                TransactionType.CURRENCY_CONVERTER_UGX_TZ_AIRTEL to TransactionDefinitions.converterUgxTzMtnExtra,
                TransactionType.CURRENCY_CONVERTER_BIF_TZ to TransactionDefinitions.converterBifTz,
                TransactionType.CURRENCY_CONVERTER_TZ_BIF to TransactionDefinitions.converterTzBif,
                TransactionType.CURRENCY_CONVERTER_RWF_TZ_MTN to TransactionDefinitions.converterRwfTzMtn,
                TransactionType.PAY_PERSON to TransactionDefinitions.linkedAccountTransaction,
                TransactionType.CURRENCY_CONVERTER_TZ_RWF_MTN to TransactionDefinitions.converterTzRwfMtn,
                TransactionType.CURRENCY_CONVERTER_RWF_TZ_AIRTEL to TransactionDefinitions.converterRwfTzAirtel,
                TransactionType.CURRENCY_CONVERTER_TZ_RWF_AIRTEL to TransactionDefinitions.converterTzRwfAirtel,
                TransactionType.DSTV to TransactionDefinitions.dstvPayment,
                TransactionType.REQUEST_MONEY to TransactionDefinitions.requestMoneyTransaction,
                TransactionType.REVERSE_TRANSACTION to TransactionDefinitions.reverseTransaction,
                TransactionType.PAY_PERSON_FREE to TransactionDefinitions.configTransaction,
                TransactionType.SEND_TO_MANY to TransactionDefinitions.multiRecipientTransfer,
                TransactionType.PAY_BUSINESS to TransactionDefinitions.businessPayment,
                TransactionType.TOP_UP to TransactionDefinitions.airtimeTopUpTransaction,
                TransactionType.BUNDLE to TransactionDefinitions.configSettingsTransaction,
                TransactionType.WITHDRAW_ATM to TransactionDefinitions.withdrawAtmRequest,
                TransactionType.WITHDRAW_BCI_POS to TransactionDefinitions.withdrawBciPosRequest
            ).forEach { (type, definition) ->
                factory(named(type.name)) { definition.invoke(this, it) as TransactionFormViewModel }
            }
        }
    }
}
