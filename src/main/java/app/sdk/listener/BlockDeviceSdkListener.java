/*
 * Handles the reply to the BLOCK_DEVICE SDK call and passes its outcome to the user session
 * storage. On failure, status codes 4032 and 4033 each pass a fixed status name. On success, the
 * device status, remaining time and remaining attempts from the payload are each passed on only
 * when they are present.
 */
package app.sdk.listener;

import android.content.Context;
import android.text.TextUtils;

import api.model.response.BaseResponse;
import api.model.response.DeviceStatusResponse;
import app.config.network.Request;
import app.network.task.SdkListener;
import app.manager.AppManager;
import app.storage.AppStorage;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.concurrent.TimeUnit;

public class BlockDeviceSdkListener extends SdkListener {

    public BlockDeviceSdkListener(Request.RequestMethod method, String requestId, String eventReason,
                                  ConfigActionSet actionSet, Context context) {
        super(method, requestId, eventReason, actionSet, context);

        logTag = "BlockDeviceWitSdkListener";
    }

    @Override
    public void onFailure(String status, String errorMessage) {
        // Only these two failure codes touch the storage: 4032 passes "WAITING_OTP" and 4033
        // passes "BLOCKED". Every other failure status is ignored.
        if ("4032".equals(status)) {
            AppStorage storage = AppManager.getInstance().userSession;
            storage.deleteEntry("WAITING_OTP");
        } else if ("4033".equals(status)) {
            AppStorage storage = AppManager.getInstance().userSession;
            storage.deleteEntry("BLOCKED");
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast requires the BLOCK_DEVICE reply to be a DeviceStatusResponse; any other
        // response type throws ClassCastException here.
        DeviceStatusResponse statusResponse = (DeviceStatusResponse) response;

        // get the payload response
        DeviceStatusResponse.DeviceStatusPayload payload = statusResponse.getDevicePayload();

        // persist the response data in the storage
        AppStorage storage = AppManager.getInstance().userSession;
        payload.getSuccess();

        String deviceStatus = payload.getDeviceStatus();
        if (!TextUtils.isEmpty(deviceStatus)) {
            storage.deleteEntry(deviceStatus);
        }

        Integer remainingTime = payload.getRemainingTime();
        if (remainingTime != null) {
            long currentTimestamp = System.currentTimeMillis();
            // remainingTime is given in seconds and becomes an absolute deadline in milliseconds.
            // For example, 120 seconds at a current time of 1,000,000 ms gives 1,120,000, which is
            // passed as the string "1120000".
            storage.removeFlag(String.valueOf(TimeUnit.SECONDS.toMillis(remainingTime) + currentTimestamp));
        }

        Integer remainingAttempts = payload.getRemainingAttempts();
        if (remainingAttempts != null) {
            storage.removeSession(String.valueOf(remainingAttempts));
        }
    }
}
