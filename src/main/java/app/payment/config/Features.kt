/*
 * Chooses, for the current build flavour, one implementation of each payment configuration
 * contract and holds them in a single shared object. Each val runs its own when chain as the
 * object initialises, testing Tanzania, then Mz, Ls and Drc, and falls back to the Tanzania
 * implementations when none match. Callers read codes, limits, patterns and links straight from
 * these vals. The feature toggles are not chosen here: every override forwards to the lateinit
 * features field, so that field must be assigned before any toggle is read.
 */
package app.payment.config

import app.config3.BuildFlavors
import app.payment.config.googleplay.GooglePlayAccountPatterns
import app.payment.config.googleplay.GooglePlayAmountLimits
import app.payment.config.googleplay.GooglePlayDynamicLinks
import app.payment.config.googleplay.GooglePlayPaymentCodes
import app.payment.config.googleplay.GooglePlayProductCodes
import app.payment.config.googleplay.GooglePlayTransactionCodes
import app.payment.config.googleplay.GooglePlayUssdCodes
import app.config.googleplay.GooglePlayAmountConfig
import app.config.googleplay.GooglePlayCodeConfig
import app.config.googleplay.GooglePlayExtraConfig
import app.config.googleplay.GooglePlayLinkConfig
import app.config.googleplay.GooglePlayPatternConfig
import app.config.googleplay.GooglePlayTransactionNames
import app.config.googleplay.GooglePlayVoucherConfig
import app.config.standard.DefaultAmountConfig
import app.config.standard.DefaultCodeConfig
import app.config.standard.DefaultExtraConfig
import app.config.standard.DefaultLinkConfig
import app.config.standard.DefaultPatternConfig
import app.config.standard.DefaultTransactionNames
import app.config.standard.DefaultVoucherConfig
import app.payments.feature.config.BankUssdCodes
import app.payments.feature.config.DeepLinkConfig
import app.payments.feature.config.NumberPatterns
import app.payments.feature.config.DefaultAmountLimits as TanzaniaAmountLimits
import app.payments.feature.config.ShortCodes as TanzaniaPaymentCodes
import app.payments.feature.config.TransactionTypeNames
import app.payments.feature.config.VoucherConfig

// Each configuration is picked once per build flavour; feature toggles go to the injected implementation.
object Features : FeatureToggles {
    /**
     * Must be set before any is...Enabled getter runs, or the read throws
     * UninitializedPropertyAccessException. Each getter reads it again, so reassigning it changes
     * later answers.
     */
    lateinit var features: FeatureToggles

    /**
     * Branches are tried top to bottom, so if two flavour checks were both true the earlier one
     * would win; the else case repeats the Tanzania choice.
     */
    val paymentCodes: CodeConfig = when {
        BuildFlavors.isTanzaniaFlavor() -> TanzaniaPaymentCodes()
        BuildFlavors.isMzFlavor() -> DefaultCodeConfig()
        BuildFlavors.isLsFlavor() -> GooglePlayCodeConfig()
        BuildFlavors.isDrcFlavor() -> GooglePlayPaymentCodes()
        else -> TanzaniaPaymentCodes()
    }

    /**
     * Drc builds get GooglePlayProductCodes from app.payment.config.googleplay, while Ls builds
     * get the similarly named classes from app.config.googleplay; these are two separate packages.
     */
    val productCodes: ConfigKeys = when {
        BuildFlavors.isTanzaniaFlavor() -> VoucherConfig()
        BuildFlavors.isMzFlavor() -> DefaultVoucherConfig()
        BuildFlavors.isLsFlavor() -> GooglePlayVoucherConfig()
        BuildFlavors.isDrcFlavor() -> GooglePlayProductCodes()
        else -> VoucherConfig()
    }

    val transactionCodes: TransactionCodes = when {
        BuildFlavors.isTanzaniaFlavor() -> TransactionTypeNames()
        BuildFlavors.isMzFlavor() -> DefaultTransactionNames()
        BuildFlavors.isLsFlavor() -> GooglePlayTransactionNames()
        BuildFlavors.isDrcFlavor() -> GooglePlayTransactionCodes()
        else -> TransactionTypeNames()
    }

    /**
     * Same fallback as the other vals: a build with no matching flavour gets the Tanzania limits,
     * imported under the alias TanzaniaAmountLimits.
     */
    val amountLimits: AmountLimits = when {
        BuildFlavors.isTanzaniaFlavor() -> TanzaniaAmountLimits()
        BuildFlavors.isMzFlavor() -> DefaultAmountConfig()
        BuildFlavors.isLsFlavor() -> GooglePlayAmountConfig()
        BuildFlavors.isDrcFlavor() -> GooglePlayAmountLimits()
        else -> TanzaniaAmountLimits()
    }

    val ussdCodes: UssdCodes = when {
        BuildFlavors.isTanzaniaFlavor() -> BankUssdCodes()
        BuildFlavors.isMzFlavor() -> DefaultExtraConfig()
        BuildFlavors.isLsFlavor() -> GooglePlayExtraConfig()
        BuildFlavors.isDrcFlavor() -> GooglePlayUssdCodes()
        else -> BankUssdCodes()
    }

    val accountPatterns: AccountPatterns = when {
        BuildFlavors.isTanzaniaFlavor() -> NumberPatterns()
        BuildFlavors.isMzFlavor() -> DefaultPatternConfig()
        BuildFlavors.isLsFlavor() -> GooglePlayPatternConfig()
        BuildFlavors.isDrcFlavor() -> GooglePlayAccountPatterns()
        else -> NumberPatterns()
    }

    /**
     * Every val is fixed when the object first initialises, so these choices are not recomputed
     * later.
     */
    val dynamicLinks: DynamicLinks = when {
        BuildFlavors.isTanzaniaFlavor() -> DeepLinkConfig()
        BuildFlavors.isMzFlavor() -> DefaultLinkConfig()
        BuildFlavors.isLsFlavor() -> GooglePlayLinkConfig()
        BuildFlavors.isDrcFlavor() -> GooglePlayDynamicLinks()
        else -> DeepLinkConfig()
    }

    /**
     * Nothing is cached here, so each read reflects whichever features object is assigned at that
     * moment.
     */
    override val isMerchantPayEnabled: Boolean
        get() = features.isMerchantPayEnabled

    override val isAirtimeEnabled: Boolean
        get() = features.isAirtimeEnabled

    override val isWithdrawEnabled: Boolean
        get() = features.isWithdrawEnabled

    override val isVoucherEnabled: Boolean
        get() = features.isVoucherEnabled

    override val isBillPayEnabled: Boolean
        get() = features.isBillPayEnabled

    override val isSendMoneyEnabled: Boolean
        get() = features.isSendMoneyEnabled

    override val isTopUpEnabled: Boolean
        get() = features.isTopUpEnabled

    override val isInternationalEnabled: Boolean
        get() = features.isInternationalEnabled
}
