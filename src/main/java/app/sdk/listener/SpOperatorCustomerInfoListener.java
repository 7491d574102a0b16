/*
 * Turns a customer-info query into an OttCustomerInfoEvent on the default EventBus. On success the
 * flag is true when the request was submitted or a profile came back. On failure the flag is true
 * when the code is one of the comma-separated codes configured under
 * SDK_QUERY_CUSTOMER_INFO_ERROR_CODES_UNREGISTERED, and the event carries that code.
 */
package app.sdk.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.CustomerDataResponse;
import api.model.statement.CustomerProfile;
import app.config.network.Request;
import app.config.AppConfig;
import app.event.OttCustomerInfoEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.Arrays;

public class SpOperatorCustomerInfoListener extends SdkListener {
    public SpOperatorCustomerInfoListener(Request.RequestMethod method, String
            requestEvent, String operation, ConfigActionSet optimisticCallback, Context
            context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "SpOperatorGetCustomerInfoSdkListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        // The payload is cast to CustomerDataPayload, so a reply of a different type throws here.
        CustomerDataResponse.CustomerDataPayload customerDataPayload =
                (CustomerDataResponse.CustomerDataPayload) CustomerDataResponse.class.cast(baseReponse).getPayload();
        CustomerProfile customerProfile = customerDataPayload.getCustomerBasicData();

        // For example, a submitted request with no profile gives true and a null profile, and a
        // profile without a submitted request also gives true. Only a request that was not
        // submitted and has no profile gives false.
        boolean isRegistered = customerDataPayload.getRequestSubmitted() || customerProfile != null;

        // If the request was submitted but no profile is present, the event carries no profile.
        if (!isRegistered) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new OttCustomerInfoEvent(false, (CustomerProfile) null));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new OttCustomerInfoEvent(true, customerProfile));
        }
    }

    @Override
    public void onFailure(String code, String message) {
        String unregisterErrorCodes = AppConfig.getString("SDK_QUERY_CUSTOMER_INFO_ERROR_CODES_UNREGISTERED");
        // For example, a config of "40001,40002" with code "40002" gives true. split does not trim
        // spaces, so "40001, 40002" would not match "40002".
        boolean isUnregistered = Arrays.asList(unregisterErrorCodes.split(",")).contains(code);
        org.greenrobot.eventbus.EventBus.getDefault().post(new OttCustomerInfoEvent(isUnregistered, code));
    }
}
