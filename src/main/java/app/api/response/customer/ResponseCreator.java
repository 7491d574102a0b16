/*
 * Maps each RequestMethod to the response class its JSON reply is parsed into. Nearly every case
 * delegates to BaseResponse.parseResponse, which instantiates the chosen class and maps the whole
 * body onto its payload. The generic mini-app case builds its response by hand. A null method, a
 * method with no case and any parse failure all return null, so the result alone cannot tell them
 * apart. Several methods share one class, so the runtime class does not always identify the
 * request.
 */
package app.api.response.customer;

import app.api.response.customer.AccountStatementResponse;
import api.model.response.ActivateCustomerResponse;
import api.model.response.BaseResponse;
import api.model.response.DeviceStatusCheckResponse;
import api.model.response.DynamicScreenResponse;
import api.model.response.GetBundleOfferResponse;
import api.model.response.MsisdnPointsResponse;
import api.model.response.TimeLimitResponse;
import api.model.response.BlockMsisdnResponse;
import api.model.response.BundleTransactionResponse;
import api.model.response.CustomerDetailsResponse;
import api.model.response.DeviceStatusRetryResponse;
import api.model.response.ExternalBundlesResponse;
import app.api.response.customer.FavouritesResponse;
import api.model.response.DeviceStatusResponse;
import api.model.response.CustomerDataResponse;
import app.api.response.customer.LoginHistoryResponse;
import api.model.response.MiniAppServiceManagerResponse;
import api.model.response.OtcRequestResponse;
import app.api.response.customer.PersonalDetailsResponse;
import api.model.response.ResponseFactory;
import app.api.response.customer.ReverseTransactionResponse;
import api.model.response.TransactionResponse;
import app.api.response.customer.UserNameResponse;
import api.model.response.ValidateSimResponse;
import b.a.a.e.k.g.a.b.response.MiniAppGenericResponse;
import app.config.network.Request.RequestMethod;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

/**
 * Holds no fields, so an instance carries no state between calls.
 */
public class ResponseCreator implements ResponseFactory {

    @Override
    public BaseResponse createResponse(
        RequestMethod requestMethod,
        String json,
        String url,
        Gson jsonMapper
    ) {
        // Stays null for any method the switch does not handle.
        BaseResponse response = null;
        // A switch on a null enum throws NullPointerException, so null is returned first.
        if (requestMethod == null) {
            return null;
        }
        // The response class is chosen by the position of the request method in its enum
        switch (requestMethod) {
            // Each case passes the same fixed context label and the request URL; only the response
            // class changes from case to case.
            case BLOCK_DEVICE:
                {
                    // Reflective creation means DeviceStatusResponse, like every class below,
                    // needs a public no-argument constructor.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            DeviceStatusResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            // GET_CUSTOMER_INFO and QUERY_CUSTOMER_INFO use different classes; this one parses
            // into CustomerDataResponse.
            case GET_CUSTOMER_INFO:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            CustomerDataResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case QUERY_CUSTOMER_BALANCE:
                {
                    // AccountBalanceResponse is not imported, so it resolves to a class in this
                    // same package.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AccountBalanceResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            // This gets the single-string ChargesResponse, while TRANSACTION_DETAILS below gets
            // the full ChargeResponse breakdown.
            case REQUEST_CHARGES:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ChargesResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case TRANSACTION_DETAILS:
                {
                    // For example {"amount":"100","total":"105"} yields a ChargeResponse whose
                    // getChargePayload has amount "100", total "105" and every other field null.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ChargeResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case QUERY_ACCOUNT_STATEMENTS:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AccountStatementResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            // The customer's basic data (trust level, language); KYC carries the name.
            case QUERY_CUSTOMER_INFO:
                {
                    // The fully qualified name is needed because the import of
                    // api.model.response.CustomerDetailsResponse takes the plain name, hiding this
                    // package's class of the same name.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            app.api.response.customer.CustomerDetailsResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_ACTIVATE_CUSTOMER:
                {
                    // Parse errors in ActivateCustomerResponse's payload come back as null, like
                    // every parseResponse case.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ActivateCustomerResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case CM_LOGIN_HISTORY:
                {
                    // LoginHistoryResponse comes from this package, not api.model.response.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            LoginHistoryResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REVERSE_TRANSACTION:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ReverseTransactionResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case BLOCK_MSISDN:
                {
                    // BlockMsisdnResponse differs from the DeviceStatusResponse used for
                    // BLOCK_DEVICE, so the two blocking methods produce different classes.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            BlockMsisdnResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case GET_CUSTOMER_KYC:
                {
                    // The plain name means api.model.response.CustomerDetailsResponse, because a
                    // single-type import wins over a same-package class; GET_CUSTOMER_KYC
                    // therefore gets a different class than QUERY_CUSTOMER_INFO.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            CustomerDetailsResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case VALIDATE_SIM:
                {
                    // Example: {"success":true,"remainingTime":30} yields a ValidateSimResponse
                    // whose payload reports success true, blocked false, comparisonResult false
                    // and remainingTime 30.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ValidateSimResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case QUERY_CUSTOMER_KYC:
                {
                    // QUERY_CUSTOMER_KYC parses into PersonalDetailsResponse, so the two KYC
                    // methods do not share a class.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            PersonalDetailsResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_GET_FAVORITES:
                {
                    // Unlike REQUEST_ADD_FAVORITE and REQUEST_DELETE_FAVORITE, which use
                    // ResponseError-based classes, this method gets FavouritesResponse.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            FavouritesResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case BUNDLES_TRANSACTION:
                {
                    // BundleTransactionResponse, GetBundleOfferResponse and
                    // ExternalBundlesResponse are three separate classes for the bundle-related
                    // methods.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            BundleTransactionResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_TRANSACTION:
                {
                    // The nested EmptyTransactionResponse is shared by REQUEST_TRANSACTION,
                    // PAY_PERSON, CUSTOMER_INDIVIDUAL_PAYMENT and CUSTOMER_BILL_PAYMENT, so their
                    // replies cannot be told apart by class.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            TransactionResponse.EmptyTransactionResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY:
                {
                    // BeneficiaryListResponse and OrganisationBeneficiaryResponse are not imported
                    // and resolve to this package.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            BeneficiaryListResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            OrganisationBeneficiaryResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_MONEY:
                {
                    // REQUEST_MONEY and REQUEST_MONEY_LIST parse into different classes,
                    // RequestMoneyResponse and RequestsResponse.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            RequestMoneyResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_MONEY_LIST:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            RequestsResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_CHANGE_CUSTOMER_PIN:
                {
                    // PIN and language changes use AltResponseE and AltResponseD; both carry only
                    // a BoCompletedPayload, but their runtime classes differ.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AltResponseE.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_CHANGE_CUSTOMER_LANGUAGE:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AltResponseD.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case CM_UPDATE_REQUEST_MONEY_STATUS:
                {
                    // Updating and deleting a money request use UpdateRequestMoneyStatusResponse
                    // and UpdateRequestMoneyStatusResponseSubtype respectively.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            UpdateRequestMoneyStatusResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_ADD_CUSTOMER_BENEFICIARY:
                {
                    // The four beneficiary add and delete methods map to AltResponseA,
                    // AltResponseH, AltResponseC and AltResponseJ. BoCompletedResponse itself
                    // cannot be passed, because it is abstract and newInstance would fail, giving
                    // null.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AltResponseA.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );

                    break;
                }
            case REQUEST_DELETE_CUSTOMER_BENEFICIARY:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AltResponseH.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case CM_DELETE_REQUEST_MONEY:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            UpdateRequestMoneyStatusResponseSubtype.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_ADD_ORGANIZATION_BENEFICIARY:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AltResponseC.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );

                    break;
                }
            case REQUEST_DELETE_ORGANIZATION_BENEFICIARY:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            AltResponseJ.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case VALIDATE_OTP:
                {
                    // OTP validation parses into DeviceStatusCheckResponse, while REQUEST_OTP
                    // below uses DeviceStatusRetryResponse.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            DeviceStatusCheckResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_ADD_FAVORITE:
                {
                    // Adding a favourite reuses PaymentResponse, so the whole JSON body is read as
                    // a ResponseError.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            PaymentResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_DELETE_FAVORITE:
                {
                    // Deleting a favourite reuses ReceiptDetailResponse, also a ResponseError
                    // payload, so add and delete replies differ in class despite the same shape.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ReceiptDetailResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_OTP:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            DeviceStatusRetryResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REQUEST_OTC:
                {
                    // REQUEST_OTC gets OtcRequestResponse, while VALIDATE_OTC below gets
                    // TimeLimitResponse.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            OtcRequestResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case PAY_PERSON:
                {
                    // PAY_PERSON shares EmptyTransactionResponse with REQUEST_TRANSACTION.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            TransactionResponse.EmptyTransactionResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case VALIDATE_OTC:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            TimeLimitResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case MPESA_POINTS:
                {
                    // The points method parses into MsisdnPointsResponse from api.model.response.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            MsisdnPointsResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case GET_BUNDLE_OFFER:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            GetBundleOfferResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REFERRAL_CAMPAIGN_GET_INVITES:
                {
                    // Both referral campaign classes come from this package, as they are not
                    // imported.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ReferralCampaignInvitesResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case REFERRAL_CAMPAIGN_REGISTER_INVITE:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ReferralCampaignRegisterInviteResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case SEARCH_TRANSACTION:
                {
                    // A body such as {"receiptNumber":"R1","amount":"50"} fills those two fields,
                    // leaves success false and the rest null.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ReceiptResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case EXTERNAL_BUNDLES:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            ExternalBundlesResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            // Two labels share one block, so both payment kinds parse identically into
            // EmptyTransactionResponse.
            case CUSTOMER_INDIVIDUAL_PAYMENT:
            case CUSTOMER_BILL_PAYMENT:
                {
                    response =
                        BaseResponse.parseResponse(
                            json,
                            TransactionResponse.EmptyTransactionResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            case DYNAMIC_SCREEN:
                {
                    // As with every parseResponse case, malformed JSON yields null rather than an
                    // exception.
                    response =
                        BaseResponse.parseResponse(
                            json,
                            DynamicScreenResponse.class,
                            jsonMapper,
                            "CustomerAppResponseCreator",
                            url
                        );
                    break;
                }
            // This case has no braces, so miniAppGenericResponse stays in scope for the rest of
            // the switch block and its name cannot be declared again in a later case.
            case MINI_APP_REQUEST_GENERIC:
                // Built directly, not through parseResponse, which lets it keep the raw JSON in
                // description as well as the parsed payload.
                final MiniAppGenericResponse miniAppGenericResponse = new MiniAppGenericResponse();

                try {
                    // Set before parsing, but a parse failure returns null, so the raw text
                    // survives only when parsing succeeds.
                    miniAppGenericResponse.description = json;
                    Object payload = jsonMapper.fromJson(
                        json,
                        MiniAppGenericResponse.MiniAppGenericPayload.class
                    );
                    // wrap leaves a non-primitive class unchanged, so cast only confirms the type.
                    miniAppGenericResponse.setPayload(
                        Primitives
                            .wrap(MiniAppGenericResponse.MiniAppGenericPayload.class)
                            .cast(payload)
                    );
                } catch (Exception e) {
                    // Leaves the method at once, giving the same null that parseResponse returns
                    // on failure.
                    return null;
                }

                response = miniAppGenericResponse;

                break;
            case MINI_APP_SERVICE_MANAGER:
                // Also unbraced; it goes through parseResponse like the braced cases.
                response =
                    BaseResponse.parseResponse(
                        json,
                        MiniAppServiceManagerResponse.class,
                        jsonMapper,
                        "CustomerAppResponseCreator",
                        url
                    );
                break;
            // Any other method leaves response null.
            default:
                break;
        }
        return response;
    }
}
