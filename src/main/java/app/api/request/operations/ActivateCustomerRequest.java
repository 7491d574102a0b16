/*
 * Request to activate a customer with a new PIN, a language code and an optional date of birth.
 * The body sent is the toString text, which masks the PIN.
 */
package app.api.request.operations;

import android.text.TextUtils;

import app.config.network.Request.RequestMethod;
import com.google.gson.annotations.SerializedName;

public class ActivateCustomerRequest extends CustomerAppRequest {
    @SerializedName("newPIN")
    private String newPin;
    @SerializedName("languageCode")
    private String languageCode;
    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_ACTIVATE_CUSTOMER;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        String str;
        String format = "{\"ActivateCustomerRequest\": {\"newPIN\":\"%s\", \"languageCode\":\"%s\", \"dateOfBirth\":\"%s\"}, %s}";
        Object[] objArr = new Object[4];
        // The PIN itself never reaches the output, only a marker that shows whether one was set.
        if (this.newPin == null) {
            str = "<null>";
        } else {
            str = "<new_pin>";
        }
        objArr[0] = str;
        objArr[1] = this.languageCode;
        objArr[2] = this.dateOfBirth;
        // super.toString supplies the headers and base fields, nested after this request's own
        // block.
        objArr[3] = super.toString();
        return String.format(format, objArr);
    }

    public ActivateCustomerRequest(String newPin, String langCode, String dob) {
        this.newPin = newPin;
        this.languageCode = langCode;
        // A null or empty date leaves the field unset, so it prints as null.
        if (!TextUtils.isEmpty(dob)) {
            this.dateOfBirth = dob;
        }
    }
}
