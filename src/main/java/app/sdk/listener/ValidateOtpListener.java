/*
 * Tracks OTP validation through sticky IndexEvents: 1 when the request starts, 2 after a reply is
 * handled, and 3 after a failure. On success it saves the entered OTP under "kotp" only when the
 * payload reports success as TRUE. It then passes the device status, an absolute time and the
 * remaining attempts to the user session. On failure the error code decides which user-session
 * entry is deleted.
 */
package app.sdk.listener;

import android.content.Context;
import android.text.TextUtils;

import api.model.response.BaseResponse;
import api.model.response.DeviceStatusCheckResponse;
import app.config.network.Request;
import app.event.IndexEvent;
import app.manager.AppManager;
import app.network.task.SdkListener;
import app.storage.AppStorage;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.concurrent.TimeUnit;

public class ValidateOtpListener extends SdkListener {
    /**
     * The code the user entered; it is saved under "kotp" only after a successful reply.
     */
    public String otp;

    public ValidateOtpListener(Request.RequestMethod method, String requestEvent, String
            operation, String otp, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "ValidateOTPSdkListener";
        this.otp = otp;
    }

    @Override
    public void onStart() {
        // The base start handling runs before IndexEvent 1 is posted.
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new IndexEvent(1));
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        DeviceStatusCheckResponse.DeviceStatusCheckPayload payload = DeviceStatusCheckResponse
                .class.cast(baseReponse).getCheckPayload();
        AppStorage storage = AppManager.getInstance().userSession;
        Boolean success = payload.getSuccess();
        if (Boolean.TRUE == success) {
            storage.saveSetting("kotp", otp);
        }

        String deviceStatus = payload.getDeviceStatus();
        // A null or empty device status skips the call.
        if (!TextUtils.isEmpty(deviceStatus)) {
            storage.deleteEntry(deviceStatus);
        }

        Integer rTimeSeconds = payload.getRemainingTime();
        if (rTimeSeconds != null) {
            long millis = System.currentTimeMillis();
            // The remaining seconds become an absolute epoch time in milliseconds, passed as
            // decimal text. For example, 30 seconds at time 1000000 gives "1030000".
            storage.removeFlag(String.valueOf(millis + (TimeUnit.SECONDS.toMillis(rTimeSeconds))));
        }

        Integer rAttempts = payload.getRemainingAttempts();
        if (rAttempts != null) {
            // The count is passed as decimal text, so 2 becomes "2".
            storage.removeSession(String.valueOf(rAttempts));
        }

        // This is posted even when success is false, so 2 marks that a reply was handled, not that
        // the OTP was accepted.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new IndexEvent(2));

    }

    @Override
    public void onFailure(String code, String message) {
        AppStorage userSession = AppManager.getInstance().userSession;
        // 40102 and 40101 share one action, and so do 40103 and 40401. Any other code deletes
        // nothing, but IndexEvent 3 is still posted.
        if ("40001".equals(code)) {
            userSession.deleteEntry("WAITING_OTP");
        } else if ("40102".equals(code)) {
            userSession.deleteEntry("VALIDATE_OTP");
        } else if ("40101".equals(code)) {
            userSession.deleteEntry("VALIDATE_OTP");
        } else if ("40103".equals(code)) {
            userSession.deleteEntry("BLOCKED");
        } else if ("40401".equals(code)) {
            userSession.deleteEntry("BLOCKED");
        }
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new IndexEvent(3));
    }
}
