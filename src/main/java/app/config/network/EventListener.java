/*
 * Declares one request-sending operation for each banking, PIN, loan, savings, payment and lookup
 * action. Each takes a BaseRequest and an SdkListener and returns nothing, so an implementation
 * can only deliver its outcome through the listener or through side effects. RequestHandler
 * combines these operations with the transport contract in Request, so a single object both
 * reports its Transport and performs every send.
 */
package app.config.network;

import app.api.request.base.BaseRequest;
import app.network.task.SdkListener;

/**
 * Callers reach these operations through RequestHandler, which extends this interface, so every
 * RequestHandler implementation must provide all of them.
 */
public interface EventListener {
    /**
     * The request carries the call's input and the listener is the only channel back to the
     * caller, because nothing is returned.
     */
    void sendQueryBalance(BaseRequest request, SdkListener listener);

    void sendQueryMiniStatement(BaseRequest request, SdkListener listener);

    void sendTransferFunds(BaseRequest request, SdkListener listener);

    void sendBuyAirtime(BaseRequest request, SdkListener listener);

    void sendPayBill(BaseRequest request, SdkListener listener);

    void sendBuyGoods(BaseRequest request, SdkListener listener);

    void sendWithdrawCash(BaseRequest request, SdkListener listener);

    void sendDepositCash(BaseRequest request, SdkListener listener);

    void sendChangePin(BaseRequest request, SdkListener listener);

    void sendResetPin(BaseRequest request, SdkListener listener);

    void sendQueryTransactionStatus(BaseRequest request, SdkListener listener);

    void sendReverseTransaction(BaseRequest request, SdkListener listener);

    void sendLookUpOrganizationBeneficiary(BaseRequest request, SdkListener listener);

    void sendLookUpAgent(BaseRequest request, SdkListener listener);

    void sendLookUpMerchant(BaseRequest request, SdkListener listener);

    void sendQueryFees(BaseRequest request, SdkListener listener);

    void sendQueryLimits(BaseRequest request, SdkListener listener);

    void sendRegisterCustomer(BaseRequest request, SdkListener listener);

    void sendUpdateCustomer(BaseRequest request, SdkListener listener);

    void sendRequestLoan(BaseRequest request, SdkListener listener);

    void sendRepayLoan(BaseRequest request, SdkListener listener);

    void sendQueryLoanBalance(BaseRequest request, SdkListener listener);

    void sendSaveFunds(BaseRequest request, SdkListener listener);

    void sendWithdrawSavings(BaseRequest request, SdkListener listener);

    void sendQuerySavingsBalance(BaseRequest request, SdkListener listener);

    void sendQueryAccounts(BaseRequest request, SdkListener listener);

    void sendQueryCustomerKyc(BaseRequest request, SdkListener listener);

    void sendQueryTransactions(BaseRequest request, SdkListener listener);

    void sendRequestStatement(BaseRequest request, SdkListener listener);

    void sendValidatePin(BaseRequest request, SdkListener listener);

    void sendQueryCustomerInfo(BaseRequest request, SdkListener listener);

    void sendCreatePin(BaseRequest request, SdkListener listener);

    void sendOptIn(BaseRequest request, SdkListener listener);

    void sendOptOut(BaseRequest request, SdkListener listener);

    void sendQueryNotifications(BaseRequest request, SdkListener listener);

    void sendTransferToBank(BaseRequest request, SdkListener listener);

    void sendTransferFromBank(BaseRequest request, SdkListener listener);

    void sendPayInvoice(BaseRequest request, SdkListener listener);

    void sendRequestPayment(BaseRequest request, SdkListener listener);

    void sendApprovePayment(BaseRequest request, SdkListener listener);

    void sendRejectPayment(BaseRequest request, SdkListener listener);

    void sendQueryPendingPayments(BaseRequest request, SdkListener listener);

    void sendLinkAccount(BaseRequest request, SdkListener listener);

    void sendUnlinkAccount(BaseRequest request, SdkListener listener);

    void sendLookUpCustomerBeneficiary(BaseRequest request, SdkListener listener);

    /**
     * The final modifiers on these parameters have no effect on implementing classes, which may
     * declare them without final.
     */
    void sendQueryProfile(final BaseRequest request, final SdkListener listener);
}
