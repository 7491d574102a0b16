/*
 * Request to change the customer's PIN. The body is the toString text, which hides the new
 * credential behind a marker. When login is required, the constructor also builds a
 * ChangePinRequest from values already stored in the session config under change-PIN keys and
 * wraps it for SMS. getPayload exposes that wrapper and serialize encodes it with the given
 * session.
 */
package app.api.request.operations;

import android.content.Context;

import app.config.network.Request.RequestMethod;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config2.Settings2;
import app.protocol.request.transaction.ChangePinRequest;
import app.protocol.request.transaction.TransactionBaseRequest;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import com.google.gson.annotations.SerializedName;

public class ChangeCustomerPinRequest extends CustomerAppRequest {
    @SerializedName("newSecurityCredential")
    private String newSecurityCredential;
    public transient TransactionBaseRequest request;

    @Override // app.api.request.base.BaseRequest
    public BaseMessage getPayload() {
        return this.request;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_CHANGE_CUSTOMER_PIN;
    }

    @Override // app.api.request.base.BaseRequest
    public byte[] serialize(SmsSession smsSession) {
        return smsSession.encodeMessage(this.request);
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        String format = "{\"ChangeCustomerPinRequest\":{\"newSecurityCredential\":\"%s\"}, %s}";
        Object[] objArr = new Object[2];
        // Shows only whether a credential was set, never its value.
        objArr[0] = this.newSecurityCredential == null ? "<null>" : "<new_security_credential>";
        objArr[1] = super.toString();
        return String.format(format, objArr);
    }

    public ChangeCustomerPinRequest(Context context, String newPassword) {
        long longMsisdn;
        this.newSecurityCredential = newPassword;
        // The transaction payload is built only in this branch. Otherwise request stays null and
        // getPayload returns null.
        if (CommonUtils.isLoginRequired(context)) {
            try {
                // A null or non-numeric msisdn becomes 0.
                longMsisdn = Long.parseLong(this.msisdn);
            } catch (NumberFormatException e) {
                longMsisdn = 0;
            }
            Settings2 config = PerfManager.getInstance().sessionConfig;
            // The old PIN and the confirmed new PIN must already be stored under these keys. The
            // payload's new PIN comes from the confirm key, not from the newPassword argument.
            String oldPin = config.readDecryptedValue("$CHANGE_PIN_OLD");
            String pin = String.valueOf(config.loadSecureValue("$CHANGE_PIN_CONFIRM"));
            ChangePinRequest changePinRequest = new ChangePinRequest();
            changePinRequest.newPin = pin;
            changePinRequest.pin = oldPin;
            changePinRequest.msisdn = longMsisdn;
            this.request = new TransactionBaseRequest(changePinRequest);
        }
    }
}
