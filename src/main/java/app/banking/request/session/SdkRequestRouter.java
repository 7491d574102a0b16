package app.banking.request.session;

import android.content.Context;

import app.api.request.base.BaseRequest;
import app.config.network.Request;
import app.network.task.SdkListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * The HTTPS request sender: owns the gateway path of each method whose request does not carry its
 * own URL ("%1$s" is the gateway API base filled in by {@link WitHttpsConnector#performRequest}),
 * and sends every request through the secure session.
 */
public class SdkRequestRouter extends RequestSender {

    public static final Map<Request.RequestMethod, String> PATHS = new EnumMap<>(Request.RequestMethod.class);

    static {
        PATHS.put(Request.RequestMethod.REQUEST_FALLBACK, "%1$s/sdk/fallback/get");
        PATHS.put(Request.RequestMethod.MSISDN_INFO, "%1$s/sdk/msisdnInfo");
        PATHS.put(Request.RequestMethod.MSISDN_ASSOCIATION, "%1$s/sdk/msisdnAssociation");
        PATHS.put(Request.RequestMethod.INTEROPERABILITY_KYC, "%1$s/sdk/interoperability/kyc");
        PATHS.put(Request.RequestMethod.REQUEST_CHARGES, "%1$s/sdk/customer/charges");
        PATHS.put(Request.RequestMethod.TRANSACTION_DETAILS, "%1$s/sdk/customer/transaction/details");
        PATHS.put(Request.RequestMethod.REQUEST_TRANSACTION, "%1$s/sdk/customer/transaction");
        PATHS.put(Request.RequestMethod.QUERY_CUSTOMER_BALANCE, "%1$s/sdk/customer/balance");
        PATHS.put(Request.RequestMethod.QUERY_CUSTOMER_KYC, "%1$s/sdk/customer/kyc");
        PATHS.put(Request.RequestMethod.QUERY_CUSTOMER_INFO, "%1$s/sdk/customer/info");
        PATHS.put(Request.RequestMethod.QUERY_ACCOUNT_STATEMENTS, "%1$s/sdk/customer/statements");
        PATHS.put(Request.RequestMethod.REQUEST_CHANGE_CUSTOMER_PIN, "%1$s/sdk/customer/changePin");
        PATHS.put(Request.RequestMethod.REQUEST_CHANGE_CUSTOMER_LANGUAGE, "%1$s/sdk/customer/changeLanguage");
        PATHS.put(Request.RequestMethod.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY, "%1$s/sdk/customer/beneficiary/lookup");
        PATHS.put(Request.RequestMethod.REQUEST_ADD_CUSTOMER_BENEFICIARY, "%1$s/sdk/customer/beneficiary/add");
        PATHS.put(Request.RequestMethod.REQUEST_DELETE_CUSTOMER_BENEFICIARY, "%1$s/sdk/customer/beneficiary/delete");
        PATHS.put(Request.RequestMethod.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY, "%1$s/sdk/customer/organizationBeneficiary/lookup");
        PATHS.put(Request.RequestMethod.REQUEST_ADD_ORGANIZATION_BENEFICIARY, "%1$s/sdk/customer/organizationBeneficiary/add");
        PATHS.put(Request.RequestMethod.REQUEST_DELETE_ORGANIZATION_BENEFICIARY, "%1$s/sdk/customer/organizationBeneficiary/delete");
        PATHS.put(Request.RequestMethod.REQUEST_GET_FAVORITES, "%1$s/sdk/favourites/get");
        PATHS.put(Request.RequestMethod.REQUEST_ADD_FAVORITE, "%1$s/sdk/favourites/add");
        PATHS.put(Request.RequestMethod.REQUEST_DELETE_FAVORITE, "%1$s/sdk/favourites/delete");
        PATHS.put(Request.RequestMethod.REQUEST_ACTIVATE_CUSTOMER, "%1$s/sdk/customer/activate");
        PATHS.put(Request.RequestMethod.DYNAMIC_SCREEN, "%1$s/sdk/dynamicScreen");
        PATHS.put(Request.RequestMethod.PAY_PERSON, "%1$s/sdk/customer/payment/individual");
        PATHS.put(Request.RequestMethod.REQUEST_MONEY, "%1$s/sdk/requestMoney");
        PATHS.put(Request.RequestMethod.REQUEST_MONEY_LIST, "%1$s/sdk/requestMoney/list");
        PATHS.put(Request.RequestMethod.MPESA_POINTS, "%1$s/sdk/customer/points");
    }

    public SdkRequestRouter(SdkSession session, Context context) {
        super(session, context);
    }

    /**
     * Gives the request its method's path when it carries no URL of its own and sends it, or fails
     * the listener when the method is blocked or has no path.
     */
    public void route(BaseRequest request, SdkListener listener) {
        Request.RequestMethod method = request.getRequestMethod();
        if (!isRequestAllowed(request, method, true, session)) {
            listener.failWithMessage("-3");
            return;
        }
        if (request.value == null) {
            request.value = PATHS.get(method);
        }
        if (request.value == null) {
            listener.failWithMessage("-3");
            return;
        }
        ((WitHttpsConnector) session).performRequest(request.value, request, listener, method.getMethodName());
    }

    @Override
    public void sendQueryBalance(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryMiniStatement(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendTransferFunds(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendBuyAirtime(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendPayBill(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendBuyGoods(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendWithdrawCash(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendDepositCash(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendChangePin(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendResetPin(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryTransactionStatus(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendReverseTransaction(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendLookUpOrganizationBeneficiary(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendLookUpAgent(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendLookUpMerchant(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryFees(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryLimits(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendRegisterCustomer(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendUpdateCustomer(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendRequestLoan(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendRepayLoan(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryLoanBalance(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendSaveFunds(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendWithdrawSavings(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQuerySavingsBalance(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryAccounts(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryCustomerKyc(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryTransactions(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendRequestStatement(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendValidatePin(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryCustomerInfo(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendCreatePin(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendOptIn(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendOptOut(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryNotifications(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendTransferToBank(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendTransferFromBank(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendPayInvoice(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendRequestPayment(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendApprovePayment(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendRejectPayment(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryPendingPayments(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendLinkAccount(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendUnlinkAccount(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendLookUpCustomerBeneficiary(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }

    @Override
    public void sendQueryProfile(BaseRequest request, SdkListener listener) {
        route(request, listener);
    }
}
