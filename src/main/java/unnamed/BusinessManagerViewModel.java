/*
 * Supplies Koin definition functions that build transaction request objects: Koin calls invoke
 * with the resolving Scope and the ParametersHolder of the request, and the variant picks which
 * object to construct. Each branch pulls its constructor arguments from the scope by Kotlin class
 * with no qualifier, so the module must already offer unqualified ConfigSettings, Context, String,
 * Boolean or Settings2 definitions as that branch needs, or Koin throws while resolving. The
 * transfer and converter branches share one constructor each and differ only in the
 * TransactionType constant they pass. Only variant 25 reads the definition parameters, and variant
 * 26 resolves nothing. Instances hold no state besides their fixed variant.
 */
package unnamed;

import android.content.Context;

import app.config2.Settings2;
import app.payment.modules.TransactionType;
import app.movemoney.BusinessPayment;
import app.movemoney.BundleRequest;
import app.movemoney.PayPersonDirect;
import app.movemoney.CurrencyConverterRequest;
import app.movemoney.DstvPayment;
import app.movemoney.GovernmentBillPayment;
import app.movemoney.InternationalTransfer;
import app.movemoney.PayPersonRequest;
import app.movemoney.LukuPayment;
import app.movemoney.MultiRecipientTransfer;
import app.movemoney.PayIntoBankPayment;
import app.movemoney.PayMerchantPayment;
import app.movemoney.RequestMoneyTransaction;
import app.movemoney.ReverseTransaction;
import app.movemoney.WithdrawAgentRequest;
import app.movemoney.WithdrawAtmRequest;
import app.movemoney.WithdrawBciPosRequest;

import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Koin definitions for the transaction objects; each instance builds one kind, chosen by its variant.
 */
public final class BusinessManagerViewModel extends Lambda implements Function2 {
    /**
     * The shared instances cover variants 0 through 33, one each; go by the switch rather than the
     * field name, since for example linkedAccountTransaction (20) builds a PayPersonRequest,
     * configTransaction (27) a PayPersonDirect, airtimeTopUpTransaction (30) an
     * app.movemoney.BusinessManagerViewModel and configSettingsTransaction (31) a BundleRequest.
     */
    public static final BusinessManagerViewModel withdrawAgentRequest = new BusinessManagerViewModel(0);
    public static final BusinessManagerViewModel payMerchantPayment = new BusinessManagerViewModel(1);
    public static final BusinessManagerViewModel payIntoBankPayment = new BusinessManagerViewModel(2);
    public static final BusinessManagerViewModel lukuPayment = new BusinessManagerViewModel(3);
    public static final BusinessManagerViewModel governmentBillPayment = new BusinessManagerViewModel(4);
    public static final BusinessManagerViewModel transferToKenya = new BusinessManagerViewModel(5);
    public static final BusinessManagerViewModel transferToUgandaMtn = new BusinessManagerViewModel(6);
    public static final BusinessManagerViewModel transferToUgandaAirtel = new BusinessManagerViewModel(7);
    public static final BusinessManagerViewModel transferToRwandaMtn = new BusinessManagerViewModel(8);
    public static final BusinessManagerViewModel transferToRwandaAirtel = new BusinessManagerViewModel(9);
    public static final BusinessManagerViewModel transferToEcocashBurundi = new BusinessManagerViewModel(10);
    public static final BusinessManagerViewModel converterTzKsh = new BusinessManagerViewModel(11);
    public static final BusinessManagerViewModel converterKshTz = new BusinessManagerViewModel(12);
    public static final BusinessManagerViewModel converterTzUgxMtn = new BusinessManagerViewModel(13);
    public static final BusinessManagerViewModel converterUgxTzMtn = new BusinessManagerViewModel(14);
    /**
     * Variants 15 and 16 pass the Airtel converter types, not MTN ones.
     */
    public static final BusinessManagerViewModel converterTzUgxMtnExtra = new BusinessManagerViewModel(15);
    public static final BusinessManagerViewModel converterUgxTzMtnExtra = new BusinessManagerViewModel(16);
    public static final BusinessManagerViewModel converterBifTz = new BusinessManagerViewModel(17);
    public static final BusinessManagerViewModel converterTzBif = new BusinessManagerViewModel(18);
    public static final BusinessManagerViewModel converterRwfTzMtn = new BusinessManagerViewModel(19);
    public static final BusinessManagerViewModel linkedAccountTransaction = new BusinessManagerViewModel(20);
    public static final BusinessManagerViewModel converterTzRwfMtn = new BusinessManagerViewModel(21);
    public static final BusinessManagerViewModel converterRwfTzAirtel = new BusinessManagerViewModel(22);
    public static final BusinessManagerViewModel converterTzRwfAirtel = new BusinessManagerViewModel(23);
    public static final BusinessManagerViewModel dstvPayment = new BusinessManagerViewModel(24);
    public static final BusinessManagerViewModel requestMoneyTransaction = new BusinessManagerViewModel(25);
    public static final BusinessManagerViewModel reverseTransaction = new BusinessManagerViewModel(26);
    public static final BusinessManagerViewModel configTransaction = new BusinessManagerViewModel(27);
    public static final BusinessManagerViewModel multiRecipientTransfer = new BusinessManagerViewModel(28);
    public static final BusinessManagerViewModel businessPayment = new BusinessManagerViewModel(29);
    public static final BusinessManagerViewModel airtimeTopUpTransaction = new BusinessManagerViewModel(30);
    public static final BusinessManagerViewModel configSettingsTransaction = new BusinessManagerViewModel(31);
    public static final BusinessManagerViewModel withdrawAtmRequest = new BusinessManagerViewModel(32);
    public static final BusinessManagerViewModel withdrawBciPosRequest = new BusinessManagerViewModel(33);
    /**
     * Fixed at construction and read on every invoke to choose the branch; it never changes
     * afterwards.
     */
    public final int variant;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Scope scope = (Scope) obj;
                // Both lookups pass a null qualifier and null parameters, so the default
                // unqualified definitions are used and nothing is forwarded to them; the Context
                // comes first because that is the constructor order.
                return new WithdrawAgentRequest((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 1: {
                Scope scope = (Scope) obj;
                return new PayMerchantPayment((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 2: {
                Scope scope = (Scope) obj;
                return new PayIntoBankPayment((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 3: {
                Scope scope = (Scope) obj;
                return new LukuPayment((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 4: {
                Scope scope = (Scope) obj;
                return new GovernmentBillPayment((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 5: {
                Scope scope = (Scope) obj;
                // Variants 5 to 10 all build InternationalTransfer from the same unqualified
                // String definition; only the third argument changes, so variant 7, for example,
                // yields a transfer tagged SEND_MONEY_TO_UGANDA_AIRTEL.
                return new InternationalTransfer((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), TransactionType.SEND_MONEY_TO_KENYA);
            }
            case 6: {
                Scope scope = (Scope) obj;
                return new InternationalTransfer((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), TransactionType.SEND_MONEY_TO_UGANDA_MTN);
            }
            case 7: {
                Scope scope = (Scope) obj;
                return new InternationalTransfer((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL);
            }
            case 8: {
                Scope scope = (Scope) obj;
                return new InternationalTransfer((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), TransactionType.SEND_MONEY_TO_RWANDA_MTN);
            }
            case 9: {
                Scope scope = (Scope) obj;
                return new InternationalTransfer((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL);
            }
            case 10: {
                Scope scope = (Scope) obj;
                return new InternationalTransfer((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI);
            }
            case 11: {
                Scope scope = (Scope) obj;
                // Variants 11 to 19 and 21 to 23 build CurrencyConverterRequest with the same
                // ConfigSettings and differ only in the converter type, so adding a pair means a
                // new case here plus a new shared instance with a free variant number.
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_TZ_KSH);
            }
            case 12: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_KSH_TZ);
            }
            case 13: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_TZ_UGX_MTN);
            }
            case 14: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_UGX_TZ_MTN);
            }
            case 15: {
                Scope scope = (Scope) obj;
                // Variant 15 is stored in the field named converterTzUgxMtnExtra yet selects the
                // TZ to UGX Airtel type.
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_TZ_UGX_AIRTEL);
            }
            case 16: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_UGX_TZ_AIRTEL);
            }
            case 17: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_BIF_TZ);
            }
            case 18: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_TZ_BIF);
            }
            case 19: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_RWF_TZ_MTN);
            }
            case 20: {
                Scope scope = (Scope) obj;
                // Variant 20 interrupts the converter run; it needs a Settings2 definition besides
                // ConfigSettings.
                return new PayPersonRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (Settings2) scope.get(Reflection.getOrCreateKotlinClass(Settings2.class), null, null));
            }
            case 21: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_TZ_RWF_MTN);
            }
            case 22: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_RWF_TZ_AIRTEL);
            }
            case 23: {
                Scope scope = (Scope) obj;
                return new CurrencyConverterRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), TransactionType.CURRENCY_CONVERTER_TZ_RWF_AIRTEL);
            }
            case 24: {
                Scope scope = (Scope) obj;
                return new DstvPayment((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 25: {
                Scope scope = (Scope) obj;
                // The ParametersHolder carries the values the caller passed when requesting this
                // definition, usually through parametersOf.
                ParametersHolder parameters = (ParametersHolder) obj2;
                // the first definition parameter is the callback handed to the transaction
                Function0 callback = (Function0) parameters.get(0);
                // ConfigSettings still comes from the scope, so only the callback varies between
                // requests.
                return new RequestMoneyTransaction((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), callback);
            }
            case 26: {
                Scope scope = (Scope) obj;
                // The scope is cast but never queried, so this object needs no registered
                // definitions to be built.
                return new ReverseTransaction();
            }
            case 27: {
                Scope scope = (Scope) obj;
                return new PayPersonDirect((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 28: {
                Scope scope = (Scope) obj;
                // Boolean is looked up through Kotlin's Boolean class, so the module needs an
                // unqualified Boolean definition; the third constructor argument is always passed
                // as null here.
                return new MultiRecipientTransfer((Boolean) scope.get(Reflection.getOrCreateKotlinClass(Boolean.class), null, null), (ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), null);
            }
            case 29: {
                Scope scope = (Scope) obj;
                return new BusinessPayment((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null));
            }
            case 30: {
                Scope scope = (Scope) obj;
                // The fully qualified name is required because this class has the same simple
                // name; it needs all four of ConfigSettings, String, Boolean and Settings2 to
                // resolve.
                return new app.movemoney.BusinessManagerViewModel((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), (Boolean) scope.get(Reflection.getOrCreateKotlinClass(Boolean.class), null, null), (Settings2) scope.get(Reflection.getOrCreateKotlinClass(Settings2.class), null, null));
            }
            case 31: {
                Scope scope = (Scope) obj;
                // Uses the same unqualified String and Boolean definitions as variant 30, without
                // Settings2.
                return new BundleRequest((ConfigSettings) scope.get(Reflection.getOrCreateKotlinClass(ConfigSettings.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null), (Boolean) scope.get(Reflection.getOrCreateKotlinClass(Boolean.class), null, null));
            }
            case 32: {
                Scope scope = (Scope) obj;
                // Only the unqualified String is resolved, so this branch does not depend on
                // ConfigSettings.
                return new WithdrawAtmRequest((String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null));
            }
            case 33: {
                Scope scope = (Scope) obj;
                // Needs both a Context and the unqualified String, in that constructor order.
                return new WithdrawBciPosRequest((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (String) scope.get(Reflection.getOrCreateKotlinClass(String.class), null, null));
            }
            default:
                // Reached only when an instance was built with a variant outside 0 to 33; throwing
                // null raises NullPointerException at invoke time, not at construction.
                throw null;
        }
    }

    /**
     * The constructor does not check the variant, so any int is accepted and a bad one only shows
     * up when invoke runs.
     */
    public BusinessManagerViewModel(int variant) {
        // Arity 2 tells Kotlin's Lambda base this matches Function2, the shape Koin expects for a
        // definition taking Scope and ParametersHolder.
        super(2);
        this.variant = variant;
    }
}
