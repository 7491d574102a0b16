/*
 * Converts the GET_CUSTOMER_KYC reply into a CustomerKycEvent on the default EventBus. A failure
 * posts false with an empty name and date. So does a payload that is neither marked as submitted
 * nor carries a date of birth. Otherwise true is posted with the first name and either the date of
 * birth or an empty string in its place.
 */
package app.sdk.listener;

import android.content.Context;
import android.text.TextUtils;

import api.model.response.BaseResponse;
import api.model.response.CustomerDetailsResponse;
import app.config.network.Request;
import app.network.task.SdkListener;
import app.event.CustomerKycEvent;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class GetCustomerKycSdkListener extends SdkListener {

    public GetCustomerKycSdkListener(Request.RequestMethod method, String requestId, String eventReason,
                                     ConfigActionSet actionSet, Context context) {
        super(method, requestId, eventReason, actionSet, context);

        logTag = "GetCustomerKycSdkListener";
    }

    @Override
    public void onFailure(String status, String errorMessage) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        bus.post(new CustomerKycEvent(false, "", ""));
    }

    @Override
    public void onSuccess(BaseResponse response) {
        CustomerDetailsResponse detailsResponse = (CustomerDetailsResponse) response;

        CustomerDetailsResponse.CustomerDetailsPayload payload =
                (CustomerDetailsResponse.CustomerDetailsPayload) detailsResponse.getPayload();

        String dob = payload.getDateOfBirth();
        // Either signal is enough. With the flag false and a non-empty date, the result is true;
        // with the flag true and an empty date, the result is also true, with "" as the date. Only
        // when the flag is false and the date is empty does it post false.
        boolean isSubmitted = payload.getRequestSubmitted() || !TextUtils.isEmpty(dob);

        if (!isSubmitted) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CustomerKycEvent(false, "", ""));
            return;
        }

        // Submitted without a date of birth posts the event with an empty date of birth.
        if (!TextUtils.isEmpty(dob)) {
            // TextUtils.isEmpty also treats null as empty, so the event always gets a non-null
            // date string.
            org.greenrobot.eventbus.EventBus.getDefault().post(new CustomerKycEvent(true, payload.getFirstName(), dob));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CustomerKycEvent(true, payload.getFirstName(), ""));
        }
    }
}
