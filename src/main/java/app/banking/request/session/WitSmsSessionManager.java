package app.banking.request.session;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import app.api.request.base.BaseRequest;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.config.event.SdkStatusEvent;
import app.config.network.Request;
import app.config2.Settings2;
import app.network.task.SdkListener;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The SMS session: sends a request as one binary data SMS of the secure channel to the gateway
 * number (the first whitelisted SMS sender) and registers it under its message id, so the reply
 * SMS finds its listener.
 */
public class WitSmsSessionManager extends SdkSession {

    /**
     * Application port of the gateway's data SMS.
     */
    public static final short DATA_SMS_PORT = 16001;

    public WitSmsSessionManager(Context context) {
        super(context);
        this.delegate = new SmsRequestSender(this, context);
    }

    /**
     * The channel is open from here on, waiting for the gateway's key exchange SMS.
     */
    @Override
    public void start(Context context, BaseActionHandler config) {
        setState(1);
        super.start(context, config);
    }

    @Override
    public boolean isReady() {
        Settings2 settings = PerfManager.getInstance().sessionConfig;
        return settings != null && !TextUtils.isEmpty(settings.getCarrier()) && !TextUtils.isEmpty(getGatewayNumber());
    }

    /**
     * State 2 (the key exchange done) also marks the session initialized, so the init timeout
     * no longer takes the channel back to state 0.
     */
    @Override
    public void setState(int state) {
        if (state == 2) {
            initialized = Boolean.TRUE;
        }
        this.state = state;
        EventBus.getDefault().postSticky(new SdkStatusEvent(Request.Transport.WIT_SMS, state));
    }

    @Override
    public Request.Transport getType() {
        return Request.Transport.WIT_SMS;
    }

    @Override
    public int getResultCode() {
        return state;
    }

    public String getGatewayNumber() {
        Settings2 settings = PerfManager.getInstance().sessionConfig;
        List<String> numbers = settings == null ? null : settings.getSwlList();
        return numbers == null || numbers.isEmpty() ? null : numbers.get(0);
    }

    /**
     * Encodes the request for the carrier's secure channel and sends it; the listener fails with
     * "-3" when the request has no SMS form or no gateway number is known.
     */
    public void sendSms(BaseRequest request, SdkListener listener) {
        listener.onStart();
        listener.session = this;
        String number = getGatewayNumber();
        BaseMessage payload = request.getPayload();
        if (payload == null || TextUtils.isEmpty(number)) {
            listener.failWithMessage("-3");
            return;
        }
        SmsSession smsSession = SmsSession.getSession(PerfManager.getInstance().sessionConfig.getCarrier());
        byte[] data = request.serialize(smsSession);
        if (data == null || data.length == 0) {
            listener.failWithMessage("-3");
            return;
        }
        int messageId = payload.getMessageId();
        PerfManager.getInstance().contextStore.registerRequest(String.valueOf(messageId), new RequestManager.RequestEntry(request, listener, null, null));
        Intent sent = new Intent("DATA_SMS_SENT").putExtra("messageId", messageId);
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, messageId, sent, PendingIntent.FLAG_IMMUTABLE);
        SmsManager.getDefault().sendDataMessage(number, null, DATA_SMS_PORT, data, sentIntent, null);
    }

    /**
     * Sends every operation over SMS.
     */
    public class SmsRequestSender extends RequestSender {
        public SmsRequestSender(SdkSession session, Context context) {
            super(session, context);
        }

        @Override
        public void sendQueryBalance(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryMiniStatement(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendTransferFunds(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendBuyAirtime(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendPayBill(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendBuyGoods(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendWithdrawCash(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendDepositCash(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendChangePin(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendResetPin(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryTransactionStatus(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendReverseTransaction(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendLookUpOrganizationBeneficiary(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendLookUpAgent(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendLookUpMerchant(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryFees(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryLimits(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendRegisterCustomer(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendUpdateCustomer(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendRequestLoan(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendRepayLoan(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryLoanBalance(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendSaveFunds(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendWithdrawSavings(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQuerySavingsBalance(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryAccounts(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryCustomerKyc(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryTransactions(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendRequestStatement(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendValidatePin(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryCustomerInfo(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendCreatePin(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendOptIn(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendOptOut(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryNotifications(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendTransferToBank(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendTransferFromBank(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendPayInvoice(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendRequestPayment(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendApprovePayment(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendRejectPayment(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryPendingPayments(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendLinkAccount(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendUnlinkAccount(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendLookUpCustomerBeneficiary(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }

        @Override
        public void sendQueryProfile(BaseRequest request, SdkListener listener) {
            sendSms(request, listener);
        }
    }
}
