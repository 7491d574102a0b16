package app.task;

import app.api.request.base.BaseRequest;
import app.config.network.RequestHandler;
import app.network.task.SdkListener;

/**
 * Passes a request to the executor's operation for its method.
 */
public class DefaultActionHandler implements SdkActionHandler<RequestHandler> {

    @Override
    public boolean handle(BaseRequest request, SdkListener listener, RequestHandler executor) {
        switch (request.getRequestMethod()) {
            case UNKNOWN:
                return false;
            case QUERY_CUSTOMER_BALANCE:
                executor.sendQueryBalance(request, listener);
                break;
            case QUERY_ACCOUNT_STATEMENTS:
                executor.sendRequestStatement(request, listener);
                break;
            case TRANSACTION_DETAILS:
            case REQUEST_CHARGES:
                executor.sendQueryFees(request, listener);
                break;
            case REQUEST_TRANSACTION:
            case PAY_PERSON:
            case CUSTOMER_INDIVIDUAL_PAYMENT:
            case BUNDLES_TRANSACTION:
                executor.sendTransferFunds(request, listener);
                break;
            case CUSTOMER_BILL_PAYMENT:
                executor.sendPayBill(request, listener);
                break;
            case REVERSE_TRANSACTION:
                executor.sendReverseTransaction(request, listener);
                break;
            case SEARCH_TRANSACTION:
                executor.sendQueryTransactionStatus(request, listener);
                break;
            case REQUEST_CHANGE_CUSTOMER_PIN:
                executor.sendChangePin(request, listener);
                break;
            case REQUEST_CHANGE_CUSTOMER_LANGUAGE:
                executor.sendUpdateCustomer(request, listener);
                break;
            case REQUEST_ACTIVATE_CUSTOMER:
                executor.sendCreatePin(request, listener);
                break;
            case QUERY_CUSTOMER_KYC:
            case GET_CUSTOMER_KYC:
            case INTEROPERABILITY_KYC:
                executor.sendQueryCustomerKyc(request, listener);
                break;
            case QUERY_CUSTOMER_INFO:
            case GET_CUSTOMER_INFO:
                executor.sendQueryCustomerInfo(request, listener);
                break;
            case REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY:
                executor.sendLookUpCustomerBeneficiary(request, listener);
                break;
            case REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY:
                executor.sendLookUpOrganizationBeneficiary(request, listener);
                break;
            case REQUEST_ADD_CUSTOMER_BENEFICIARY:
            case REQUEST_ADD_ORGANIZATION_BENEFICIARY:
            case REQUEST_ADD_FAVORITE:
                executor.sendLinkAccount(request, listener);
                break;
            case REQUEST_DELETE_CUSTOMER_BENEFICIARY:
            case REQUEST_DELETE_ORGANIZATION_BENEFICIARY:
            case REQUEST_DELETE_FAVORITE:
                executor.sendUnlinkAccount(request, listener);
                break;
            case REQUEST_GET_FAVORITES:
                executor.sendQueryProfile(request, listener);
                break;
            case REQUEST_MONEY:
                executor.sendRequestPayment(request, listener);
                break;
            case REQUEST_MONEY_LIST:
                executor.sendQueryPendingPayments(request, listener);
                break;
            case CM_UPDATE_REQUEST_MONEY_STATUS:
                executor.sendApprovePayment(request, listener);
                break;
            case CM_DELETE_REQUEST_MONEY:
                executor.sendRejectPayment(request, listener);
                break;
            case MPESA_POINTS:
                executor.sendQueryAccounts(request, listener);
                break;
            default:
                executor.sendQueryTransactions(request, listener);
                break;
        }
        return true;
    }
}
