/*
 * Turns the ContentValues handed to a config action into one backend request object and dispatches
 * it through up to two request handlers. runAction maps the action to a RequestMethod, builds the
 * matching request from the first ContentValues in a large switch, and then adds shared fields
 * such as the command id, the caching flag and the SIM and activation parameters. It then creates
 * an SdkListener and offers the request first to the primary handler and then, if that declines,
 * to the fallback. executeWith gives the second ContentValues to the handler, checks the handler's
 * result code, and passes the request to the registered SdkActionHandlers in order. Outcomes are
 * reported only through the listener, so the task's own result pair is always null.
 */
package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import app.codes.OperationCode;
import app.util2.AppUtils;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.PublicKeyLoader;
import app.qrpayment.StringMapTypeToken;
import app.config.StringMapTypeToken2;
import app.config.core.DateRange;
import app.config.core.ServiceResult;
import app.msisdn3.MsisdnUtils;
import app.config.network.Request;
import app.config.network.RequestHandler;
import app.config.network.ResponseUtils;
import app.banking.request.session.SdkSession;
import app.network.task.SdkListener;
import app.api.request.base.BaseRequest;
import com.mobile.money.app.network.api.sdk.requests.BlockDeviceRequest;
import com.mobile.money.app.network.api.sdk.requests.BlockMsisdnRequest;
import com.mobile.money.app.network.api.sdk.requests.BundleTransactionRequest;
import app.api.request.base.DeleteRequestMoneyRequest;
import com.mobile.money.app.network.api.sdk.requests.RequestOtcRequest;
import com.mobile.money.app.network.api.sdk.requests.DynamicScreenRequest;
import com.mobile.money.app.network.api.sdk.requests.ExternalBundlesRequest;
import com.mobile.money.app.network.api.sdk.requests.SynchronousFallbackRequest;
import app.api.request.base.GetBundleOfferRequest;
import com.mobile.money.app.network.api.sdk.requests.MiniAppServiceManagerRequest;
import app.api.request.base.ReferralCampaignGetInvitesRequest;
import app.api.request.base.ReferralCampaignRegisterInviteRequest;
import com.mobile.money.app.network.api.sdk.requests.PayPersonSdkRequest;
import com.mobile.money.app.network.api.sdk.requests.RequestOtpRequest;
import com.mobile.money.app.network.api.sdk.requests.HeaderEnrichmentRequest;
import com.mobile.money.app.network.api.sdk.requests.MsisdnInfoRequest;
import app.api.request.base.UpdateRequestMoneyStatusRequest;
import com.mobile.money.app.network.api.sdk.requests.ValidateOtcRequest;
import com.mobile.money.app.network.api.sdk.requests.ValidateOtpRequest;
import com.mobile.money.app.network.api.sdk.requests.ValidateSimRequest;
import app.request.generic.GenericRequest;
import app.api.request.operations.ActivateCustomerRequest;
import app.api.request.operations.AddCustomerBeneficiaryRequest;
import app.api.request.operations.AddFavoriteRequest;
import app.api.request.operations.AddOrganizationBeneficiaryRequest;
import app.api.request.operations.BundleOfferOptOutRequest;
import app.api.request.operations.ChangeCustomerLanguageRequest;
import app.api.request.operations.ChangeCustomerPinRequest;
import app.api.request.operations.CustomerBalanceRequest;
import app.api.request.operations.CustomerBeneficiaryLookupRequest;
import app.api.request.operations.CustomerBillPaymentRequest;
import app.api.request.operations.CustomerIndividualPaymentRequest;
import app.api.request.operations.CustomerInfoRequest;
import app.api.request.operations.CustomerKycRequest;
import app.api.request.operations.DeleteCustomerBeneficiaryRequest;
import app.api.request.operations.DeleteFavoriteRequest;
import app.api.request.operations.DeleteOrganizationBeneficiaryRequest;
import app.api.request.operations.FavouritesRequest;
import app.api.request.operations.GetAccountStatementsRequest;
import app.api.request.operations.InteroperabilityKycRequest;
import app.api.request.operations.LoginHistoryRequest;
import app.api.request.operations.OrganizationBeneficiaryLookupRequest;
import app.api.request.operations.PerformKycRequest;
import app.api.request.operations.PerformTransactionRequest;
import app.api.request.operations.PointsBalanceRequest;
import app.api.request.operations.RequestChargesRequest;
import app.api.request.operations.RequestMoneyListRequest;
import app.api.request.operations.RequestMoneyRequest;
import app.api.request.operations.ReverseTransactionRequest;
import app.api.request.operations.SearchTransactionRequest;
import app.api.request.operations.SpOperatorGetCustomerInfoRequest;
import app.api.request.operations.TransactionDetailsRequest;
import app.config2.Settings2;
import app.config3.BuildFlavors;
import app.config3.NetworkHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class WitExecutorTask extends ConfigActionTask {
    /**
     * Tried first for every built request. executeWith casts it to SdkSession, so any non-null
     * value must be an SdkSession.
     */
    public RequestHandler primaryExecutor;
    /**
     * Used only when the primary handler returns false from executeWith. It may be null, in which
     * case a declined request fails immediately.
     */
    public RequestHandler fallbackExecutor;

    /**
     * Handlers are consulted in list order and the first one whose handle returns true ends the
     * search. The constructor seeds the list with a single DefaultActionHandler, so handlers added
     * later run after it.
     */
    public List<SdkActionHandler<RequestHandler>> actionHandlers;

    /**
     * Stores the two request handlers in try order. The task name given to the superclass is
     * fixed, whatever the arguments are.
     */
    public WitExecutorTask(
            boolean enabled,
            RequestHandler ottSessionSpec,
            RequestHandler sdkMiddlewareExecutor,
            Context context
    ) {
        super("SdkWitExecutorTask", enabled, context);
        this.primaryExecutor = ottSessionSpec;
        this.fallbackExecutor = sdkMiddlewareExecutor;
        // The raw list is assigned to the field before the default handler is added. The field and
        // the local therefore refer to the same list, and the handler ends up in actionHandlers.
        ArrayList arrayList = new ArrayList();
        this.actionHandlers = arrayList;
        arrayList.add(new DefaultActionHandler());
    }

    /**
     * Builds the request, sends it and reports through the SdkListener. Every return statement
     * yields Pair(null, null), so callers must not read the result from the pair.
     */
    @Override
    public Pair<? extends ServiceResult, String> runAction(ContentValues... contentValuesArr) {
        // Without a PerfManager from coreRef there are no session settings or event buffer to
        // build from, so nothing is sent and no listener is created.
        PerfManager core = coreRef.get();
        if (core == null) {
            return new Pair<>(null, null);
        }
        // The action's value is resolved to a RequestMethod. UNKNOWN stops here, before any
        // ContentValues are read.
        Request.RequestMethod requestMethod = Request.RequestMethod.from(this.actionSet.getAction().getValue());
        if (requestMethod == Request.RequestMethod.UNKNOWN) {
            return new Pair<>(null, null);
        }
        // Both slots start as empty ContentValues, so later getAsString and getAsBoolean calls
        // return null instead of failing. For example, with a single non-null argument the extras
        // stay empty.
        ContentValues firstValues = new ContentValues();
        ContentValues secondValues = new ContentValues();
        int sizeOfArray = AppUtils.sizeOfArray(contentValuesArr);
        boolean hasFirst = sizeOfArray > 0 && contentValuesArr[0] != null;
        boolean hasSecond = sizeOfArray > 1 && contentValuesArr[1] != null;
        if (hasFirst) {
            firstValues = contentValuesArr[0];
        }
        if (hasSecond) {
            secondValues = contentValuesArr[1];
        }
        // From here on, values holds the request fields read in the switch. Extras are not read
        // here but are handed to the executing session as pendingValues.
        Pair<? extends ContentValues, ? extends ContentValues> pair = new Pair<>(firstValues, secondValues);
        ContentValues values = (ContentValues) pair.first;
        ContentValues extras = (ContentValues) pair.second;
        requestMethod.getMethodName();
        Context context = contextRef.get();
        BaseRequest baseRequest = null;
        // A request is built only when eventBuffer, sessionConfig and eventBuffer.dateRange are
        // all present. Otherwise baseRequest stays null and the method returns before creating a
        // listener.
        if (!(core.eventBuffer == null || core.sessionConfig == null || core.eventBuffer.dateRange == null)) {
            CommonUtils.contentValuesToString(values);
            // The cases are RequestMethod ordinals, so they follow that enum's declaration order.
            // Inserting or reordering constants there moves every case below onto a different
            // request type.
            switch (requestMethod.ordinal()) {
                // These ordinals build no request. baseRequest stays null, so the method returns
                // null without sending anything or touching the listener.
                case 1:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 38:
                case 40:
                    requestMethod.getMethodName();
                    break;
                // Carries only the fallbackRequestId from the values. All other fields come from
                // the request class itself.
                case 2:
                    baseRequest = new SynchronousFallbackRequest(values.getAsString("fallbackRequestId"));
                    break;
                case 3:
                    baseRequest = new HeaderEnrichmentRequest();
                    break;
                // The carrier is read through PerfManager.getInstance().sessionConfig rather than
                // through the core local checked above.
                case 4:
                    baseRequest = new InteroperabilityKycRequest(
                            values.getAsString("requestId"),
                            PerfManager.getInstance().sessionConfig.getCarrier(),
                            values.getAsString("targetMsisdn")
                    );
                    break;
                case 5:
                    baseRequest = new MsisdnInfoRequest(
                            values.getAsString("smsRequestId"),
                            values.getAsString("token"),
                            values.getAsString("timestamp")
                    );
                    break;
                // The amount is normalized with normalizeAmountString and the receiver with
                // MsisdnUtils.normalize. The identifier fields are passed as given.
                case 6:
                    baseRequest = new RequestChargesRequest(
                            CommonUtils.normalizeAmountString(values.getAsString("amount")),
                            MsisdnUtils.normalize(values.getAsString("receiver")),
                            values.getAsString("currency"),
                            values.getAsString("receiverIdentifierType"),
                            values.getAsString("receiverIdentifier"),
                            values.getAsString("requestId"),
                            values.getAsString("commandId")
                    );
                    break;
                case 7: {
                    // The amount string is normalized first, the same way as in the charges
                    // request.
                    String amount = CommonUtils.normalizeAmountString(values.getAsString("amount"));
                    // The requested type is matched against DESTINATION_TYPES with case-sensitive
                    // equals. A missing key yields null, which matches nothing, so the destination
                    // type becomes "UNKNOWN".
                    String requestedDestinationType = values.getAsString("destinationType");
                    String[] destinationTypes = TransactionDetailsRequest.DESTINATION_TYPES;
                    int length = destinationTypes.length;
                    int i = 0;
                    String destinationType;
                    // Only known destination types are passed on, anything else becomes "UNKNOWN"
                    while (true) {
                        if (i >= length) {
                            destinationType = "UNKNOWN";
                            break;
                        } else {
                            destinationType = destinationTypes[i];
                            if (destinationType.equals(requestedDestinationType)) {
                                break;
                            }
                            i++;
                        }
                    }
                    // The two flags default in opposite ways. A missing or null performCns counts
                    // as true, because only an explicit false disables it. overdraftEnabled is
                    // true only when it is explicitly true.
                    boolean performCns = !Boolean.FALSE.equals(values.getAsBoolean("performCns"));
                    String requestId = values.getAsString("requestId");
                    String commandId = values.getAsString("commandId");
                    String currency = values.getAsString("currency");
                    String receiverNetwork = values.getAsString("receiverNetwork");
                    String billReferenceNumber = values.getAsString("billReferenceNumber");
                    boolean overdraftEnabled = Boolean.TRUE.equals(values.getAsBoolean("overdraftEnabled"));
                    String destination = values.getAsString("destination");
                    // Only an MSISDN destination is normalized. Other destination types, including
                    // "UNKNOWN", keep the raw destination string.
                    if ("MSISDN".equals(destinationType)) {
                        destination = MsisdnUtils.normalize(destination);
                    }
                    OperationCode operationCode;
                    // Any exception while reading or mapping operationType, for example an
                    // unmapped code, leaves the request typed as UNDEFINED_REQUEST instead of
                    // aborting the build.
                    try {
                        operationCode = OperationCode.fromCode(values.getAsInteger("operationType"));
                    } catch (Exception unused) {
                        operationCode = OperationCode.UNDEFINED_REQUEST;
                        values.getAsInteger("operationType");
                    }
                    baseRequest = new TransactionDetailsRequest(amount, currency, destination, destinationType, receiverNetwork, billReferenceNumber, performCns, requestId, commandId, context, operationCode, overdraftEnabled);
                    break;
                }
                case 8: {
                    // The device id goes only into the URL path. Msisdn, reason and language go
                    // into the body through the builder copy.
                    String deviceId = values.getAsString("deviceId");
                    String reason = values.getAsString("reason");
                    String msisdn = values.getAsString("msisdn");
                    String language = values.getAsString("language");
                    BlockDeviceRequest builder = new BlockDeviceRequest();
                    builder.setLanguage(language);
                    builder.setMsisdn(msisdn);
                    builder.setBlockedReason(reason);
                    // The request is built by copying the configured builder instance through its
                    // constructor, and the URL is set afterwards on the copy.
                    BlockDeviceRequest blockDeviceRequest = new BlockDeviceRequest(builder);
                    // The "%1s" specifiers are string conversions with a minimum width of one, so
                    // the arguments are inserted unchanged and in order. A device id "abc" gives
                    // the base address followed by /sdk/device/abc/block, and a null id gives the
                    // path segment "null".
                    blockDeviceRequest.value = String.format("%1s/sdk/device/%2s/block", "https://gateway.payments.example:444/wallet", deviceId);
                    baseRequest = blockDeviceRequest;
                    break;
                }
                case 9: {
                    // The msisdn is the carrier from the session settings, not a value from the
                    // ContentValues. The stored "actkey" value forms the device segment of the
                    // path.
                    Settings2 settings = PerfManager.getInstance().sessionConfig;
                    String otp = values.getAsString("otp");
                    ValidateOtpRequest builder = new ValidateOtpRequest(context);
                    builder.setMsisdn(settings.getCarrier());
                    builder.setOtp(otp);
                    ValidateOtpRequest validateOtpRequest = new ValidateOtpRequest(builder);
                    validateOtpRequest.value = String.format("%1s/sdk/device/%2s/validateOTP", "https://gateway.payments.example:444/wallet", settings.getStoredValue("actkey"));
                    baseRequest = validateOtpRequest;
                    break;
                }
                case 10: {
                    // Same shape as OTP validation without an OTP: the carrier goes in the body
                    // and the stored "actkey" in the path.
                    Settings2 settings = PerfManager.getInstance().sessionConfig;
                    RequestOtpRequest builder = new RequestOtpRequest(context);
                    builder.setMsisdn(settings.getCarrier());
                    RequestOtpRequest requestOtpRequest = new RequestOtpRequest(builder);
                    requestOtpRequest.value = String.format("%1s/sdk/device/%2s/requestOTP", "https://gateway.payments.example:444/wallet", settings.getStoredValue("actkey"));
                    baseRequest = requestOtpRequest;
                    break;
                }
                case 11: {
                    // Here the msisdn from the values goes into the path, while the stored
                    // "actkey" is sent as the device id in the body. The language comes from
                    // NetworkHelper.resolveStoredValue.
                    Settings2 settings = PerfManager.getInstance().sessionConfig;
                    String msisdn = values.getAsString("msisdn");
                    String appVersion = values.getAsString("appVersion");
                    Integer configVersion = values.getAsInteger("configVersion");
                    String imei = values.getAsString("imei");
                    String deviceBrandModel = values.getAsString("deviceBrandModel");
                    String imsi = values.getAsString("imsi");
                    String iccid = values.getAsString("iccid");
                    String activationKey = settings.getStoredValue("actkey");
                    RequestOtcRequest builder = new RequestOtcRequest();
                    builder.setLanguage(NetworkHelper.resolveStoredValue(context));
                    builder.setAppVersion(appVersion);
                    builder.setConfigVersion(configVersion);
                    builder.setImei(imei);
                    builder.setDeviceBrandModel(deviceBrandModel);
                    // The imsi is set directly on the field, whereas the other values go through
                    // setters.
                    builder.imsi = imsi;
                    builder.setIccid(iccid);
                    builder.setDeviceId(activationKey);
                    RequestOtcRequest deviceInfoRequest = new RequestOtcRequest(builder);
                    deviceInfoRequest.value = String.format("%1s/sdk/ott/%2s/requestOTC", "https://gateway.payments.example:444/wallet", msisdn);
                    baseRequest = deviceInfoRequest;
                    break;
                }
                case 12: {
                    // This is the reverse of the OTC request: the stored "actkey" forms the path
                    // and the msisdn travels in the body together with the otc, imsi and iccid.
                    Settings2 settings = PerfManager.getInstance().sessionConfig;
                    String msisdn = values.getAsString("msisdn");
                    String otc = values.getAsString("otc");
                    String activationKey = settings.getStoredValue("actkey");
                    String imsi = values.getAsString("imsi");
                    String iccid = values.getAsString("iccid");
                    ValidateOtcRequest builder = new ValidateOtcRequest();
                    builder.setOtc(otc);
                    builder.setMsisdn(msisdn);
                    builder.imsi = imsi;
                    builder.setIccid(iccid);
                    ValidateOtcRequest validateOtcRequest = new ValidateOtcRequest(builder);
                    validateOtcRequest.value = String.format("%1s/sdk/ott/%2s/validateOTC", "https://gateway.payments.example:444/wallet", activationKey);
                    baseRequest = validateOtcRequest;
                    break;
                }
                case 13: {
                    // The target msisdn travels in the body of a fixed-path query. No stored key
                    // is involved.
                    String msisdn = values.getAsString("msisdn");
                    SpOperatorGetCustomerInfoRequest builder = new SpOperatorGetCustomerInfoRequest();
                    builder.setMsisdn(msisdn);
                    SpOperatorGetCustomerInfoRequest customerInfoRequest = new SpOperatorGetCustomerInfoRequest(builder);
                    customerInfoRequest.value = String.format("%1s/sdk/spOperator/queryCustomerInfo", "https://gateway.payments.example:444/wallet");
                    baseRequest = customerInfoRequest;
                    break;
                }
                case 14: {
                    // Same fixed-path pattern as the customer info query, with the msisdn in the
                    // body.
                    String msisdn = values.getAsString("msisdn");
                    CustomerKycRequest builder = new CustomerKycRequest();
                    builder.setMsisdn(msisdn);
                    CustomerKycRequest customerKycRequest = new CustomerKycRequest(builder);
                    customerKycRequest.value = String.format("%1s/sdk/spOperator/queryCustomerKYC", "https://gateway.payments.example:444/wallet");
                    baseRequest = customerKycRequest;
                    break;
                }
                case 15: {
                    // The SIM identifiers and msisdn from the values go in the body, and the
                    // stored "actkey" forms the path segment.
                    String activationKey = PerfManager.getInstance().sessionConfig.getStoredValue("actkey");
                    String imsi = values.getAsString("imsi");
                    String iccid = values.getAsString("iccid");
                    String msisdn = values.getAsString("msisdn");
                    ValidateSimRequest builder = new ValidateSimRequest(context);
                    builder.setIccId(iccid);
                    builder.setImsi(imsi);
                    builder.setMsisdn(msisdn);
                    ValidateSimRequest validateSimRequest = new ValidateSimRequest(builder);
                    validateSimRequest.value = String.format("%1s/sdk/ott/%2s/validateSIM", "https://gateway.payments.example:444/wallet", activationKey);
                    baseRequest = validateSimRequest;
                    break;
                }
                case 16: {
                    // The msisdn forms the path and the stored "actkey" is the only body field
                    // set.
                    String msisdn = values.getAsString("msisdn");
                    String activationKey = PerfManager.getInstance().sessionConfig.getStoredValue("actkey");
                    BlockMsisdnRequest builder = new BlockMsisdnRequest();
                    builder.setDeviceId(activationKey);
                    BlockMsisdnRequest blockOttRequest = new BlockMsisdnRequest(builder);
                    blockOttRequest.value = String.format("%1s/sdk/ott/%2s/block", "https://gateway.payments.example:444/wallet", msisdn);
                    baseRequest = blockOttRequest;
                    break;
                }
                case 17: {
                    // The amount is passed as given, without normalizeAmountString. The receiver
                    // is normalized.
                    String amount = values.getAsString("amount");
                    String currency = values.getAsString("currency");
                    String provider = values.getAsString("provider");
                    String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                    // Gson parses transactionData into a JsonObject, and a null string yields
                    // null. Malformed JSON throws from Gson, and nothing here catches it, so it
                    // leaves runAction before any listener exists.
                    JsonObject transactionData = new Gson().fromJson(values.getAsString("transactionData"), JsonObject.class);
                    BundleTransactionRequest builder = new BundleTransactionRequest();
                    builder.setAmount(amount);
                    builder.setCurrency(currency);
                    builder.setReceiver(receiver);
                    builder.setProvider(provider);
                    builder.setTransactionData(transactionData);
                    BundleTransactionRequest bundleTransactionRequest = new BundleTransactionRequest(builder, context);
                    bundleTransactionRequest.value = String.format("%1s/sdk/bundles/transaction", "https://gateway.payments.example:444/wallet");
                    baseRequest = bundleTransactionRequest;
                    break;
                }
                case 18: {
                    String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                    String provider = values.getAsString("provider");
                    // Provider data is parsed the same way as bundle transaction data, so the same
                    // null and malformed-JSON behavior applies.
                    JsonObject providerData = new Gson().fromJson(values.getAsString("providerData"), JsonObject.class);
                    ExternalBundlesRequest builder = new ExternalBundlesRequest();
                    builder.setProvider(provider);
                    builder.setReceiver(receiver);
                    builder.setProviderData(providerData);
                    ExternalBundlesRequest externalBundleRequest = new ExternalBundlesRequest(builder);
                    externalBundleRequest.value = String.format("%1s/sdk/bundles/external", "https://gateway.payments.example:444/wallet");
                    baseRequest = externalBundleRequest;
                    break;
                }
                case 19: {
                    // Only an explicit TRUE selects the activation variant. A missing flag, null
                    // or false builds an ordinary transaction.
                    Boolean isActivateCustomer = values.getAsBoolean("isActivateCustomerRequestTransaction");
                    if (Boolean.TRUE.equals(isActivateCustomer)) {
                        Settings2 settings = PerfManager.getInstance().sessionConfig;
                        String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                        String receiverIdentifierType = values.getAsString("receiverIdentifierType");
                        String receiverIdentifier = values.getAsString("receiverIdentifier");
                        String receiverNetwork = values.getAsString("receiverNetwork");
                        // transactionParams is parsed as a string map. If it contains NewPIN, that
                        // clear value is replaced below by the text of the char array returned by
                        // encryptPinCode, before the map goes into the request.
                        Map map = (Map) CommonUtils.fromJsonTyped(values.getAsString("transactionParams"), new StringMapTypeToken2(), "WitSdkRequestBuilder", "createActivateCustomerViaRequestTransaction");
                        if (AppUtils.sizeOfMap(map) > 0 && map.containsKey("NewPIN")) {
                            map.put("NewPIN", String.valueOf(CommonUtils.encryptPinCode(context, ((String) map.get("NewPIN")).toCharArray())));
                        }
                        OperationCode operationCode;
                        try {
                            operationCode = OperationCode.fromCode(values.getAsInteger("operationType"));
                        } catch (Exception unused) {
                            operationCode = OperationCode.UNDEFINED_REQUEST;
                            values.getAsInteger("operationType");
                        }
                        // The activation variant passes null for requestId, amount, currency,
                        // reasonType and simInserted. Its PIN is the encrypted
                        // "$ACTIVATION_PIN_OLD" value from the secure store.
                        PerformTransactionRequest activateRequest = new PerformTransactionRequest(null, null, receiver, null, receiverIdentifierType, receiverIdentifier, receiverNetwork, map, null, null, values.getAsString("serviceAlias"), context, operationCode);
                        activateRequest.setPin(CommonUtils.encryptPinCode(context, settings.loadSecureValue("$ACTIVATION_PIN_OLD")));
                        baseRequest = activateRequest;
                        break;
                    } else {
                        // An ordinary transaction reads the full set of payment fields. The amount
                        // and receiver are normalized as in the other payment cases.
                        String amount = CommonUtils.normalizeAmountString(values.getAsString("amount"));
                        String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                        String requestId = values.getAsString("requestId");
                        String currency = values.getAsString("currency");
                        String receiverIdentifierType = values.getAsString("receiverIdentifierType");
                        String receiverIdentifier = values.getAsString("receiverIdentifier");
                        Map transactionParams = (Map) CommonUtils.fromJsonTyped(values.getAsString("transactionParams"), new StringMapTypeToken(), "WitSdkRequestBuilder", "createPerformTransactionRequest");
                        String reasonType = values.getAsString("ReasonType");
                        String serviceAlias = values.getAsString("serviceAlias");
                        String commandId = values.getAsString("commandId");
                        String receiverNetwork = values.getAsString("receiverNetwork");
                        OperationCode operationCode;
                        try {
                            operationCode = OperationCode.fromCode(values.getAsInteger("operationType"));
                        } catch (Exception unused) {
                            operationCode = OperationCode.UNDEFINED_REQUEST;
                            values.getAsInteger("operationType");
                        }
                        // simInserted stays null when the key is absent, so the request can tell
                        // "not given" apart from false.
                        Boolean simInserted;
                        if (values.containsKey("simInserted")) {
                            simInserted = values.getAsBoolean("simInserted");
                        } else {
                            simInserted = null;
                        }
                        // commandId and serviceAlias are combined through valueOrDefault, with the
                        // last flag set to true. The generic fill-in after the switch uses false
                        // for that flag.
                        String valueOrDefault = CommonUtils.valueOrDefault(commandId, serviceAlias, false, true);
                        baseRequest = new PerformTransactionRequest(requestId, amount, receiver, currency, receiverIdentifierType, receiverIdentifier, receiverNetwork, transactionParams, reasonType, simInserted, valueOrDefault, context, operationCode);
                        break;
                    }
                }
                case 20:
                    baseRequest = new CustomerBalanceRequest(context);
                    break;
                case 21: {
                    String receiverMsisdn = values.getAsString("receiverMsisdn");
                    baseRequest = new PerformKycRequest(receiverMsisdn, context);
                    break;
                }
                case 22:
                    baseRequest = new CustomerInfoRequest();
                    break;
                case 23: {
                    // initDates is called on the shared DateRange held in the event buffer, so
                    // this request changes that object before its dates are read.
                    DateRange dateRange = PerfManager.getInstance().eventBuffer.dateRange;
                    dateRange.initDates();
                    // The pattern gives fourteen digits without separators: four-digit year,
                    // month, day, hour on a 24-hour clock, minutes and seconds. A new formatter is
                    // created for each date and uses the default locale and time zone.
                    String startDate = new SimpleDateFormat("yyyyMMddHHmmss").format(dateRange.startDate);
                    String endDate = new SimpleDateFormat("yyyyMMddHHmmss").format(dateRange.endDate);
                    // The preferred account alias and the fixed fallback text are passed through
                    // valueOrDefault to choose the alias for the statement.
                    String accountAlias = CommonUtils.valueOrDefault(AppConfig.getPreferredAccountAlias(), "Mobile Money Account", false, false);
                    String currency = values.getAsString("currency");
                    GetAccountStatementsRequest accountStatementsRequest = new GetAccountStatementsRequest(startDate, endDate, accountAlias, currency);
                    baseRequest = accountStatementsRequest;
                    break;
                }
                case 37: {
                    // The new PIN comes from "$CHANGE_PIN_CONFIRM" and is passed to the
                    // constructor as text. The old PIN comes from "$CHANGE_PIN_OLD" and is set
                    // through setPin. Both go through encryptPinCode.
                    Settings2 settings = PerfManager.getInstance().sessionConfig;
                    ChangeCustomerPinRequest changePinRequest = new ChangeCustomerPinRequest(context, String.valueOf(CommonUtils.encryptPinCode(context, settings.loadSecureValue("$CHANGE_PIN_CONFIRM"))));
                    changePinRequest.setPin(CommonUtils.encryptPinCode(context, settings.loadSecureValue("$CHANGE_PIN_OLD")));
                    baseRequest = changePinRequest;
                    break;
                }
                case 39: {
                    String languageCode = values.getAsString("languageCode");
                    ChangeCustomerLanguageRequest changeLanguageRequest = new ChangeCustomerLanguageRequest(context, languageCode);
                    // A non-empty configured alias becomes this request's command id. Otherwise
                    // the command id stays empty here and the generic fill-in after the switch may
                    // set it from the values.
                    String string = AppConfig.getString("SDK_SERVICE_ALIAS_CHANGE_LANGUAGE");
                    baseRequest = changeLanguageRequest;
                    if (!TextUtils.isEmpty(string)) {
                        changeLanguageRequest.commandId = string;
                        baseRequest = changeLanguageRequest;
                        break;
                    }
                    break;
                }
                case 41:
                    // Lookup requests take no fields from the values.
                    baseRequest = new CustomerBeneficiaryLookupRequest();
                    break;
                case 42: {
                    String number = values.getAsString("number");
                    String name = values.getAsString("name");
                    // The beneficiary is identified by the "number" value, and the same key is
                    // used for deletion below.
                    AddCustomerBeneficiaryRequest addBeneficiaryRequest = new AddCustomerBeneficiaryRequest(number, name);
                    baseRequest = addBeneficiaryRequest;
                    break;
                }
                case 43: {
                    String number = values.getAsString("number");
                    DeleteCustomerBeneficiaryRequest deleteBeneficiaryRequest = new DeleteCustomerBeneficiaryRequest(number);
                    baseRequest = deleteBeneficiaryRequest;
                    break;
                }
                case 44:
                    baseRequest = new OrganizationBeneficiaryLookupRequest();
                    break;
                case 45: {
                    // The bill reference key is capitalized ("BillReferenceNumber"), unlike most
                    // other keys read here.
                    String billReferenceNumber = values.getAsString("BillReferenceNumber");
                    String name = values.getAsString("name");
                    String receiverShortCode = values.getAsString("receiverShortCode");
                    AddOrganizationBeneficiaryRequest addOrganizationRequest = new AddOrganizationBeneficiaryRequest(billReferenceNumber, name, receiverShortCode);
                    baseRequest = addOrganizationRequest;
                    break;
                }
                case 46: {
                    String number = values.getAsString("number");
                    DeleteOrganizationBeneficiaryRequest deleteOrganizationRequest = new DeleteOrganizationBeneficiaryRequest(number);
                    baseRequest = deleteOrganizationRequest;
                    break;
                }
                case 47: {
                    // The favourites listing is filtered only by destinationType.
                    String destinationType = values.getAsString("destinationType");
                    FavouritesRequest favouritesRequest = new FavouritesRequest(destinationType);
                    baseRequest = favouritesRequest;
                    break;
                }
                case 48: {
                    String destinationType = values.getAsString("destinationType");
                    String idNumber = values.getAsString("idNumber");
                    String name = values.getAsString("name");
                    String msisdn = values.getAsString("msisdn");
                    String receiverShortCode = values.getAsString("receiverShortCode");
                    String billReferenceNumber = values.getAsString("BillReferenceNumber");
                    // All six favourite fields are passed as read, with no normalization of msisdn
                    // or amounts.
                    AddFavoriteRequest addFavoriteRequest = new AddFavoriteRequest(destinationType, idNumber, name, msisdn, receiverShortCode, billReferenceNumber);
                    baseRequest = addFavoriteRequest;
                    break;
                }
                case 49: {
                    String destinationType = values.getAsString("destinationType");
                    String idNumber = values.getAsString("idNumber");
                    // Deletion uses destinationType and idNumber as the key pair.
                    DeleteFavoriteRequest deleteFavoriteRequest = new DeleteFavoriteRequest(destinationType, idNumber);
                    baseRequest = deleteFavoriteRequest;
                    break;
                }
                case 50: {
                    Settings2 settings = PerfManager.getInstance().sessionConfig;
                    // The confirmed activation PIN is read once from secure storage and then
                    // encrypted in one of two ways, depending on the build flavor.
                    char[] loadSecureValue = settings.loadSecureValue("$ACTIVATION_PIN_CONFIRM");
                    String pinConfirm;
                    if (BuildFlavors.isTanzaniaFlavor()) {
                        // This flavor sends the new PIN RSA-encrypted with the bundled public key
                        PublicKeyLoader publicKeyLoader = PublicKeyLoader.INSTANCE;
                        String encrypted = null;
                        try {
                            // Mode 1 is Cipher.ENCRYPT_MODE, and the key comes from
                            // PublicKeyLoader. The PIN characters become a String and are encoded
                            // as UTF-8 before encryption.
                            Cipher instance = Cipher.getInstance("RSA/None/PKCS1Padding");
                            instance.init(1, publicKeyLoader.loadPublicKey(context));
                            byte[] bytes = new String(loadSecureValue).getBytes(kotlin.text.Charsets.UTF_8);
                            byte[] doFinal = instance.doFinal(bytes);
                            publicKeyLoader.getLog().debug("encryptWithRSA bytes length=" + doFinal.length);
                            // Base64 flag 2 is NO_WRAP, so the encoded ciphertext contains no line
                            // breaks.
                            encrypted = Base64.encodeToString(doFinal, 2);
                            publicKeyLoader.getLog().debug("encryptWithRSA base64=" + encrypted);
                        } catch (Exception e) {
                            // Any failure, whether from key loading, the cipher or the encoding,
                            // leaves encrypted null. The PIN confirmation then becomes the empty
                            // string, and the request is still built.
                            publicKeyLoader.getLog().error("encryptWithRSA error encrypting text, error=" + e);
                        }
                        char[] encryptedChars;
                        if (encrypted != null) {
                            encryptedChars = encrypted.toCharArray();
                        } else {
                            encryptedChars = new char[0];
                        }
                        pinConfirm = String.valueOf(encryptedChars);
                    } else {
                        // The other flavors use the same encryptPinCode path as the other PIN
                        // requests.
                        pinConfirm = String.valueOf(CommonUtils.encryptPinCode(context, loadSecureValue));
                    }
                    String resolveStoredValue = NetworkHelper.resolveStoredValue(context);
                    String dateOfBirth = values.getAsString("dateOfBirth");
                    // The language comes from NetworkHelper.resolveStoredValue and the date of
                    // birth from the values. The old PIN from "$ACTIVATION_PIN_OLD" is attached
                    // through setPin.
                    ActivateCustomerRequest activateCustomerRequest = new ActivateCustomerRequest(pinConfirm, resolveStoredValue, dateOfBirth);
                    activateCustomerRequest.setPin(CommonUtils.encryptPinCode(context, settings.loadSecureValue("$ACTIVATION_PIN_OLD")));
                    baseRequest = activateCustomerRequest;
                    break;
                }
                case 51: {
                    String requestId = values.getAsString("requestId");
                    String eventId = values.getAsString("eventId");
                    String conversationId = values.getAsString("conversationId");
                    String valuesList = values.getAsString("valuesList");
                    String fieldsToEncrypt = values.getAsString("fieldsToEncrypt");
                    String currency = values.getAsString("currency");
                    // valuesList is parsed as a HashMap and fieldsToEncrypt as a List. Both parse
                    // with CommonUtils.fromJsonWithType and are passed to the request as they come
                    // back.
                    Map<String, String> valuesMap = (Map) CommonUtils.fromJsonWithType(valuesList, HashMap.class, "WitSdkRequestBuilder", "createDynamicScreenRequest");
                    List<String> fields = (List) CommonUtils.fromJsonWithType(fieldsToEncrypt, List.class, "WitSdkRequestBuilder", "createDynamicScreenRequest");
                    DynamicScreenRequest dynamicScreenRequest = new DynamicScreenRequest(requestId, eventId, conversationId, valuesMap, fields, currency, context);
                    baseRequest = dynamicScreenRequest;
                    break;
                }
                case 52: {
                    // Amount and receiver are normalized. includeWithdrawalFee stays a nullable
                    // Boolean, so a missing key reaches the builder as null.
                    String amount = CommonUtils.normalizeAmountString(values.getAsString("amount"));
                    String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                    String requestId = values.getAsString("requestId");
                    String currency = values.getAsString("currency");
                    String receiverNetwork = values.getAsString("receiverNetwork");
                    Boolean includeWithdrawalFee = values.getAsBoolean("includeWithdrawalFee");
                    String requestMoneyId = values.getAsString("requestMoneyId");
                    PayPersonSdkRequest builder = new PayPersonSdkRequest();
                    builder.requestId = requestId;
                    builder.setAmount(amount);
                    builder.setReceiver(receiver);
                    builder.setCurrency(currency);
                    builder.setReceiverNetwork(receiverNetwork);
                    builder.setIncludeWithdrawalFee(includeWithdrawalFee);
                    builder.setRequestMoneyId(requestMoneyId);
                    // The request is a copy of the filled builder made with the context. No URL is
                    // set here, unlike the confirm requests further down.
                    baseRequest = new PayPersonSdkRequest(builder, context);
                    break;
                }
                case 53: {
                    String amount = CommonUtils.normalizeAmountString(values.getAsString("amount"));
                    String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                    String description = values.getAsString("description");
                    String senderName = values.getAsString("senderName");
                    String currency = values.getAsString("currency");
                    // This request is filled through setters directly, with no builder copy and no
                    // URL set here.
                    RequestMoneyRequest requestMoneyRequest = new RequestMoneyRequest();
                    requestMoneyRequest.setAmount(amount);
                    requestMoneyRequest.setReceiver(receiver);
                    requestMoneyRequest.setDescription(description);
                    requestMoneyRequest.setSenderName(senderName);
                    requestMoneyRequest.setCurrency(currency);
                    baseRequest = requestMoneyRequest;
                    break;
                }
                case 54: {
                    String transactionId = values.getAsString("transactionId");
                    ReverseTransactionRequest reverseRequest = new ReverseTransactionRequest(context, transactionId);
                    // The plain "%s" places the transaction id in the path, for example
                    // /sdk/transaction/42/reverse after the base address.
                    reverseRequest.value = String.format("%1s/sdk/transaction/%s/reverse", "https://gateway.payments.example:444/wallet", transactionId);
                    baseRequest = reverseRequest;
                    break;
                }
                case 55:
                    baseRequest = new RequestMoneyListRequest();
                    break;
                case 56: {
                    // The status travels in the body and the request-money id in the path.
                    String status = values.getAsString("status");
                    String requestMoneyId = values.getAsString("requestMoneyId");
                    UpdateRequestMoneyStatusRequest statusRequest = new UpdateRequestMoneyStatusRequest(status);
                    statusRequest.value = String.format("%1s/sdk/requestMoney/%2s/status", "https://gateway.payments.example:444/wallet", requestMoneyId);
                    baseRequest = statusRequest;
                    break;
                }
                case 57: {
                    // The delete request has no body fields set here. The request-money id appears
                    // only in the path.
                    String requestMoneyId = values.getAsString("requestMoneyId");
                    DeleteRequestMoneyRequest deleteRequest = new DeleteRequestMoneyRequest();
                    deleteRequest.value = String.format("%1s/sdk/requestMoney/%2s/delete", "https://gateway.payments.example:444/wallet", requestMoneyId);
                    baseRequest = deleteRequest;
                    break;
                }
                case 58: {
                    String transactionId = values.getAsString("transactionId");
                    // The transaction id is passed both to the constructor and into the path.
                    SearchTransactionRequest searchRequest = new SearchTransactionRequest(context, transactionId);
                    searchRequest.value = String.format("%1s/sdk/transaction/%s", "https://gateway.payments.example:444/wallet", transactionId);
                    baseRequest = searchRequest;
                    break;
                }
                case 59:
                    // The points balance is queried for the session carrier, not for a number from
                    // the values.
                    baseRequest = new PointsBalanceRequest(PerfManager.getInstance().sessionConfig.getCarrier());
                    break;
                case 60: {
                    // paymentId plays two parts: it is the builder's session id and the path
                    // segment of the confirm URL. overdraftAmount is passed without normalization,
                    // while availableBalance and amount are normalized.
                    String requestId = values.getAsString("requestId");
                    String availableBalance = CommonUtils.normalizeAmountString(values.getAsString("availableBalance"));
                    String paymentId = values.getAsString("paymentId");
                    String overdraftAmount = values.getAsString("overdraftAmount");
                    String amount = CommonUtils.normalizeAmountString(values.getAsString("amount"));
                    Boolean includeWithdrawalFee = values.getAsBoolean("includeWithdrawalFee");
                    String requestMoneyId = values.getAsString("requestMoneyId");
                    String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                    String currency = values.getAsString("currency");
                    String receiverNetwork = values.getAsString("receiverNetwork");
                    CustomerIndividualPaymentRequest builder = new CustomerIndividualPaymentRequest();
                    builder.requestId = requestId;
                    builder.setAmount(amount);
                    builder.setReceiver(receiver);
                    builder.setCurrency(currency);
                    builder.setNetwork(receiverNetwork);
                    builder.setOverdraftAmount(overdraftAmount);
                    builder.setAvailableBalance(availableBalance);
                    builder.setSessionId(paymentId);
                    builder.setRequestMoneyId(requestMoneyId);
                    builder.setIncludeWithdrawalFee(includeWithdrawalFee);
                    CustomerIndividualPaymentRequest individualPaymentRequest = new CustomerIndividualPaymentRequest(builder, context);
                    individualPaymentRequest.value = String.format("%1s/sdk/customer/payment/individual/%s/confirm", "https://gateway.payments.example:444/wallet", paymentId);
                    baseRequest = individualPaymentRequest;
                    break;
                }
                case 61: {
                    // Unlike the individual payment, the receiver here is receiverIdentifier,
                    // passed without MSISDN normalization. paymentId again serves as both session
                    // id and path segment.
                    String availableBalance = CommonUtils.normalizeAmountString(values.getAsString("availableBalance"));
                    String paymentId = values.getAsString("paymentId");
                    String overdraftAmount = values.getAsString("overdraftAmount");
                    String amount = CommonUtils.normalizeAmountString(values.getAsString("amount"));
                    String receiverIdentifier = values.getAsString("receiverIdentifier");
                    String currency = values.getAsString("currency");
                    String billReferenceNumber = values.getAsString("BillReferenceNumber");
                    CustomerBillPaymentRequest builder = new CustomerBillPaymentRequest();
                    builder.setAmount(amount);
                    builder.setReceiver(receiverIdentifier);
                    builder.setCurrency(currency);
                    builder.setBillReferenceNumber(billReferenceNumber);
                    builder.setOverdraftAmount(overdraftAmount);
                    builder.setAvailableBalance(availableBalance);
                    builder.setSessionId(paymentId);
                    CustomerBillPaymentRequest billPaymentRequest = new CustomerBillPaymentRequest(builder, context);
                    billPaymentRequest.value = String.format("%1s/sdk/customer/payment/bill/%s/confirm", "https://gateway.payments.example:444/wallet", paymentId);
                    baseRequest = billPaymentRequest;
                    break;
                }
                case 62: {
                    // The session id from the settings is passed as the device id of the login
                    // history query.
                    String deviceId = PerfManager.getInstance().sessionConfig.getSessionId();
                    String format = String.format("%1s/sdk/loginHistory", "https://gateway.payments.example:444/wallet");
                    LoginHistoryRequest loginHistoryRequest = new LoginHistoryRequest(deviceId);
                    loginHistoryRequest.value = format;
                    baseRequest = loginHistoryRequest;
                    break;
                }
                case 63: {
                    // The receiver is normalized and sent with the short code to a fixed path.
                    String receiver = MsisdnUtils.normalize(values.getAsString("receiver"));
                    String shortCode = values.getAsString("shortCode");
                    String format = String.format("%1s/sdk/bundles/middleware/getUpsellOffer", "https://gateway.payments.example:444/wallet");
                    GetBundleOfferRequest bundleOfferRequest = new GetBundleOfferRequest(receiver, shortCode);
                    bundleOfferRequest.value = format;
                    baseRequest = bundleOfferRequest;
                    break;
                }
                case 64: {
                    // The msisdn is passed without normalization, unlike the receiver of the offer
                    // query.
                    String msisdn = values.getAsString("msisdn");
                    String format = String.format("%1s/sdk/bundles/middleware/optOutUpsellOffer", "https://gateway.payments.example:444/wallet");
                    BundleOfferOptOutRequest optOutRequest = new BundleOfferOptOutRequest(msisdn);
                    optOutRequest.value = format;
                    baseRequest = optOutRequest;
                    break;
                }
                case 65: {
                    // The campaign id is used both in the body and in the path.
                    String campaignId = values.getAsString("campaignId");
                    ReferralCampaignGetInvitesRequest invitesRequest = new ReferralCampaignGetInvitesRequest(campaignId);
                    invitesRequest.value = String.format("%1s/sdk/v1/referral-campaigns/%2s/invites", "https://gateway.payments.example:444/wallet", campaignId);
                    baseRequest = invitesRequest;
                    break;
                }
                case 66: {
                    String campaignId = values.getAsString("campaignId");
                    String sender = values.getAsString("sender");
                    String receiver = values.getAsString("receiver");
                    // Sender and receiver go in the body, and the campaign id appears only in the
                    // path.
                    ReferralCampaignRegisterInviteRequest registerRequest = new ReferralCampaignRegisterInviteRequest(sender, receiver);
                    registerRequest.value = String.format("%1s/sdk/v1/referral-campaigns/%2s/register", "https://gateway.payments.example:444/wallet", campaignId);
                    baseRequest = registerRequest;
                    break;
                }
                case 67: {
                    GenericRequest builder = new GenericRequest();
                    String payload = values.getAsString("payload");
                    // The empty builder is serialized before payload and path are set. Payload
                    // keys are then merged in without overriding existing ones: {"a":1} merged
                    // with {"a":2,"b":3} gives {"a":1,"b":3}.
                    String json = new Gson().toJson(builder);
                    // Keys of the supplied payload are added unless the request already defines them
                    if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(payload)) {
                        try {
                            JSONObject jSONObject = new JSONObject(json);
                            JSONObject payloadObject = new JSONObject(payload);
                            Iterator<String> keys = payloadObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                if (!jSONObject.has(next)) {
                                    jSONObject.put(next, payloadObject.get(next));
                                }
                            }
                            json = jSONObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    builder.payload = json;
                    // The callback value becomes the request path. The URL is taken as given from
                    // "url", with no base address prefixed.
                    builder.path = values.getAsString("callback");
                    GenericRequest genericRequest = new GenericRequest(builder);
                    genericRequest.value = values.getAsString("url");
                    baseRequest = genericRequest;
                    break;
                }
                case 68: {
                    String language = values.getAsString("language");
                    String msisdn = values.getAsString("msisdn");
                    MiniAppServiceManagerRequest builder = new MiniAppServiceManagerRequest();
                    MiniAppServiceManagerRequest managerRequest = new MiniAppServiceManagerRequest(builder);
                    // This request uses a different base address from the others. The msisdn forms
                    // the path and the language is a query parameter, so a missing language yields
                    // "language=null".
                    managerRequest.value = String.format("%s/v1/manager/getByMsisdn/%s?language=%s", "https://gateway.payments.example/servicebuilder/service-adapter", msisdn, language);
                    baseRequest = managerRequest;
                    break;
                }
                // Ordinals not listed above, such as 0, build no request.
                default:
                    break;
            }
            // A request that set no command id of its own takes commandId from the values, or
            // serviceAlias when commandId is empty, through valueOrDefault. If both are empty,
            // nothing is set.
            if (baseRequest != null && values != null && TextUtils.isEmpty(baseRequest.commandId)) {
                String valueOrDefault = CommonUtils.valueOrDefault(values.getAsString("commandId"), values.getAsString("serviceAlias"), false, false);
                if (!TextUtils.isEmpty(valueOrDefault)) {
                    baseRequest.commandId = valueOrDefault;
                }
            }
            // The caching flag is copied only when the key is present, so requests without it keep
            // their own default.
            if (baseRequest != null && values.containsKey("multiple_requests")) {
                baseRequest.cached = values.getAsBoolean("multiple_requests");
            }
            // When the stored "kotp" value is non-empty, it is attached to every built request
            // under the name X-SIM-OTP.
            String simOtp = core.sessionConfig.getStoredValue("kotp");
            if (!TextUtils.isEmpty(simOtp)) {
                if (baseRequest != null) {
                    baseRequest.putParam("X-SIM-OTP", simOtp);
                }
            }
        }
        // This is reached with no request when the core parts were missing, the ordinal builds
        // nothing, or the ordinal is unlisted. Nothing is sent and no listener is notified.
        if (baseRequest == null) {
            return new Pair<>(null, null);
        }
        Settings2 settings = core.sessionConfig;
        if (settings != null) {
            // A null isActive counts as active, and only an explicit false suppresses the
            // activation parameters.
            boolean active = !Boolean.FALSE.equals(settings.isActive());
            if (ResponseUtils.isActivationTokenSent(actionSet.getAction()) && active) {
                // These are added only for actions that isActivationTokenSent accepts. Missing
                // stored "actkey", "rimsi" or "riccid" values are sent as whatever toStringOrEmpty
                // returns.
                baseRequest.putParam("X-KEY", CommonUtils.toStringOrEmpty(settings.getStoredValue("actkey")));
                baseRequest.putParam("X-IMSI", CommonUtils.toStringOrEmpty(settings.getStoredValue("rimsi")));
                baseRequest.putParam("X-ICCID", CommonUtils.toStringOrEmpty(settings.getStoredValue("riccid")));
            }
        }
        requestMethod.getMethodName();
        // One listener serves both handlers. It receives the request body, request id, action set,
        // context and field values, and also takes the request's reference id.
        SdkListener listener = core.eventBuffer.details.createListener(requestMethod, baseRequest.getBody(), baseRequest.getRequestId(), this.actionSet, contextRef.get(), values);
        listener.setReferenceId(baseRequest.getReferenceId());
        // This flag matters only when a handler's result code is 3 in executeWith.
        boolean notInSmsChannel = !requestMethod.isAvailableInSmsChannel();
        CommonUtils.arrayToStringFiltered(contentValuesArr);
        // The fallback executor is only tried when the primary one did not take the request
        boolean handled = executeWith(this.primaryExecutor, extras, baseRequest, listener, notInSmsChannel);
        // The fallback receives the same extras, request and listener. executeWith overwrites the
        // listener's session, so it then points at the fallback handler.
        if (!handled && this.fallbackExecutor != null) {
            handled = executeWith(this.fallbackExecutor, extras, baseRequest, listener, notInSmsChannel);
        }
        requestMethod.getMethodName();
        // When no handler took the request, the listener is finished first and then failed with
        // the code "-3".
        if (!handled) {
            listener.finish();
            listener.failWithMessage("-3");
        }
        // Both the success and the failure paths end with nulls. The override callbacks below do
        // nothing, so the outcome lives only in the listener.
        return new Pair<>(null, null);
    }

    @Override
    public void onSuccess(Pair<? extends ServiceResult, String> pair) {
    }

    @Override
    public void onFailure(Pair<? extends ServiceResult, String> pair) {
    }

    /**
     * Returns false at once for a null handler. Otherwise it sets the handler's pendingValues and
     * the listener's session before checking the result code, so even a declining handler keeps
     * these values and the listener still points at it.
     */
    public final boolean executeWith(RequestHandler enginePass, ContentValues contentValues, BaseRequest baseRequest, SdkListener sdkListener, boolean notInSmsChannel) {
        boolean handled = false;
        if (enginePass == null) {
            return false;
        }
        // A non-null handler that is not an SdkSession throws ClassCastException here, before
        // anything else is set.
        SdkSession sdkSession = (SdkSession) enginePass;
        sdkSession.pendingValues = contentValues;
        sdkListener.session = enginePass;
        // Result codes 1 and 2 always proceed. Code 3 proceeds only when the request method is not
        // available in the SMS channel. Example: code 3 with an SMS-capable method returns false,
        // so the fallback handler gets its turn. Any other code also returns false.
        switch (enginePass.getResultCode()) {
            case 1:
            case 2:
                break;
            case 3:
                if (!notInSmsChannel) {
                    baseRequest.getRequestMethod().getMethodName();
                    return false;
                }
                break;
            default:
                baseRequest.getRequestMethod().getMethodName();
                return false;
        }
        // Each action handler is offered the request in list order, and the loop stops at the
        // first true. If none takes it, or the list is empty, the method returns false.
        Iterator<SdkActionHandler<RequestHandler>> it = this.actionHandlers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            handled = it.next().handle(baseRequest, sdkListener, enginePass);
            if (handled) {
                break;
            }
        }
        return handled;
    }
}
