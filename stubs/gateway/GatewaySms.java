/*
 * Stand-in for the wallet gateway's SMS side (the binary secure channel): the gateway end of each phone's
 * channel, speaking the app's frame format through the app's own codec (app/sms/securechannel/SmsSession:
 * ECDH P-256 key exchange, AES-128-GCM frames, BCD fields), and answering from GatewayState as the HTTP
 * side (GatewayStandIn) does:
 *  - the key exchange the gateway opens (openChannel), finished by the phone's answering key;
 *  - PAYMENT_TRANSACTION balance check: PIN check and login history as state.balance, then the balances;
 *  - START_OPERATION of a person or bill payment: state.quote, answered with its fee and the receiver's
 *    name under the quote's id as the operation's session id;
 *  - COMPLETE_OPERATION: state.confirm of that quote (PIN check, money moves), answered with the receipt.
 * A refusal carries the state's result code. Other messages get the protocol's UNKNOWN_MESSAGE error.
 * The carrier network that hands data SMS between the app and this side is the host's (src/test/java/start).
 */
package stubs.gateway;

import app.codes.Currency;
import app.codes.ErrorCode;
import app.codes.KeyAlgorithm;
import app.codes.RiskLevel;
import app.codes.VicinityStatus;
import app.model.BalanceElement;
import app.protocol.request.SecureChannelNegotiationRequest;
import app.protocol.request.transaction.BalanceCheckRequest;
import app.protocol.request.transaction.OperationRequest;
import app.protocol.request.transaction.PayBillRequest;
import app.protocol.request.transaction.PayPersonRequest;
import app.protocol.request.transaction.TransactionBaseRequest;
import app.protocol.response.TransportProtocolError;
import app.response.account.ChargesResponse;
import app.response.account.NameResolutionResponse;
import app.response.transaction.BalanceCheckResponse;
import app.response.transaction.OperationResponse;
import app.response.transaction.PayBillResponse;
import app.response.transaction.PayPersonResponse;
import app.response.transaction.PaymentTransactionResponse;
import app.response.transaction.TransactionResponse;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatewaySms {
    public final GatewayState state;
    /** The gateway end of each phone's channel, by the phone's number. */
    final Map<String, SmsSession> sessions = new ConcurrentHashMap<>();

    public GatewaySms(GatewayState state) {
        this.state = state;
    }

    /** Opens a new channel to [phone]: the gateway's key, to be sent as a data SMS. */
    public byte[] openChannel(String phone) throws Exception {
        SmsSession session = new SmsSession(phone);
        sessions.put(phone, session);
        return session.encodeMessage(session.createKeyExchangeRequest(KeyAlgorithm.ECDH));
    }

    /** Takes a data SMS from [phone]; returns the data SMS to send back, or null when none is due. */
    public byte[] receive(String phone, byte[] data) throws Exception {
        SmsSession session = sessions.computeIfAbsent(phone, SmsSession::new);
        BaseMessage message = session.parseMessage(data);
        BaseMessage reply;
        if (message instanceof SecureChannelNegotiationRequest) {
            reply = session.handleKeyExchange((SecureChannelNegotiationRequest) message);
        } else if (message instanceof TransactionBaseRequest
                && ((TransactionBaseRequest) message).requestData instanceof BalanceCheckRequest) {
            reply = balance(((TransactionBaseRequest) message).requestData.msisdn, ((TransactionBaseRequest) message).requestData.pin);
        } else if (message instanceof OperationRequest && (((OperationRequest) message).requestData instanceof PayPersonRequest
                || ((OperationRequest) message).requestData instanceof PayBillRequest)) {
            OperationRequest request = (OperationRequest) message;
            reply = request.sessionId == null ? start(request) : complete(request);
        } else {
            TransportProtocolError error = new TransportProtocolError();
            error.faultyMessageType = (byte) (data[0] & 0x1F);
            error.faultCode = ErrorCode.UNKNOWN_MESSAGE;
            reply = error;
        }
        if (reply == null) return null;
        reply.setMessageId(message.messageId);
        return session.encodeMessage(reply);
    }

    PaymentTransactionResponse balance(long msisdn, String pin) {
        JsonObject request = new JsonObject();
        request.addProperty("msisdn", String.valueOf(msisdn));
        request.addProperty("pin", pin);
        GatewayState.Outcome outcome = state.balance(request);
        BalanceCheckResponse result = new BalanceCheckResponse();
        List<BalanceElement> balances = new ArrayList<>();
        result.balanceElements = balances;
        if (outcome.isError()) {
            result.resultCode = GatewayState.str(outcome.payload, "resultCode");
        } else {
            result.resultCode = "0";
            result.successful = result.authorized = true;
            result.transactionID = GatewayState.receiptNumber();
            for (Map.Entry<String, BigDecimal> balance : state.customers.get(String.valueOf(msisdn)).balances.entrySet()) {
                BalanceElement element = new BalanceElement();
                element.currency = Currency.valueOf(balance.getKey());
                element.availableBalance = element.currentBalance = balance.getValue();
                element.reservedBalance = element.unclearedBalance = BigDecimal.ZERO;
                balances.add(element);
            }
        }
        PaymentTransactionResponse reply = new PaymentTransactionResponse();
        reply.responseData = result;
        return reply;
    }

    /** The quote: fee and receiver name, kept by the state under the id that becomes the session id. */
    OperationResponse start(OperationRequest request) {
        JsonObject quote = new JsonObject();
        quote.addProperty("msisdn", request.msisdn);
        if (request.requestData instanceof PayPersonRequest) {
            PayPersonRequest payment = (PayPersonRequest) request.requestData;
            quote.addProperty("destination", String.valueOf(payment.receiverMsisdn));
            quote.addProperty("amount", payment.amount.toPlainString());
            quote.addProperty("currency", payment.currency == null ? state.homeCurrency : payment.currency.name());
        } else {
            PayBillRequest payment = (PayBillRequest) request.requestData;
            quote.addProperty("destinationType", "SHORT_CODE");
            quote.addProperty("destination", payment.receiverIdentifier);
            quote.addProperty("amount", payment.amount.toPlainString());
            quote.addProperty("currency", payment.currency == null ? state.homeCurrency : payment.currency.name());
            quote.addProperty("billReferenceNumber", payment.billReferenceNumber);
        }
        GatewayState.Outcome outcome = state.quote(quote);
        OperationResponse reply = answer(new OperationResponse(), outcome, request);
        if (!outcome.isError()) {
            reply.sessionId = GatewayState.str(outcome.payload, "paymentId");
            reply.header.charges = reply.header.nameResolution = true;
            reply.charges = new ChargesResponse();
            reply.charges.currency = Currency.valueOf(quote.get("currency").getAsString());
            reply.charges.chargeAmount = new BigDecimal(GatewayState.str(outcome.payload, "charge"));
            reply.nameResolution = new NameResolutionResponse();
            reply.nameResolution.name = GatewayState.str(outcome.payload, "destinationName");
            reply.nameResolution.network = GatewayState.str(outcome.payload, "network");
            reply.nameResolution.unregistered = !outcome.payload.get("registered").getAsBoolean();
            reply.nameResolution.vicinity = VicinityStatus.IN_VICINITY;
            reply.nameResolution.blockRisk = RiskLevel.LOW;
        }
        return reply;
    }

    /** The confirmed payment of the quote the session id names. */
    OperationResponse complete(OperationRequest request) {
        JsonObject confirm = new JsonObject();
        confirm.addProperty("msisdn", request.msisdn);
        confirm.addProperty("pin", request.pin);
        boolean bill = request.requestData instanceof PayBillRequest;
        if (bill) {
            confirm.addProperty("billReferenceNumber", ((PayBillRequest) request.requestData).billReferenceNumber);
        } else {
            confirm.addProperty("includeWithdrawalFee", ((PayPersonRequest) request.requestData).options.includeWithdrawalFee);
        }
        GatewayState.Outcome outcome = state.confirm(request.sessionId, bill, confirm);
        OperationResponse reply = answer(new OperationResponse(true), outcome, request);
        reply.sessionId = request.sessionId;
        if (!outcome.isError()) reply.responseData.transactionID = GatewayState.str(outcome.payload, "transactionId");
        return reply;
    }

    /** The operation's result code and success, with the payment's own (empty) result. */
    static OperationResponse answer(OperationResponse reply, GatewayState.Outcome outcome, OperationRequest request) {
        TransactionResponse result = request.requestData instanceof PayBillRequest ? new PayBillResponse() : new PayPersonResponse();
        result.resultCode = reply.resultCode2 = outcome.isError() ? GatewayState.str(outcome.payload, "resultCode") : "0";
        result.successful = result.authorized = reply.successful2 = !outcome.isError();
        reply.responseData = result;
        return reply;
    }
}
