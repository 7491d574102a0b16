package app.network.offer.bundle;

import android.content.Context;

import api.model.response.BaseResponse;
import app.config.network.Request;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of the customer activation (new PIN): posts a sticky {@link ActivateEvent}.
 */
public class ActivateCustomerListener extends SdkListener {

    /**
     * Outcome of the activation; errorCode is null on success.
     */
    public static class ActivateEvent {
        public final boolean succeeded;
        public final String errorCode;

        public ActivateEvent(boolean succeeded, String errorCode) {
            this.succeeded = succeeded;
            this.errorCode = errorCode;
        }

        public boolean getSucceeded() {
            return succeeded;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }

    public ActivateCustomerListener(Request.RequestMethod method, String requestEvent, String operation, ConfigActionSet actionSet, Context context) {
        super(method, requestEvent, operation, actionSet, context);
        logTag = "ActivateCustomerListener";
    }

    @Override
    public void onSuccess(BaseResponse response) {
        EventBus.getDefault().postSticky(new ActivateEvent(true, null));
    }

    @Override
    public void onFailure(String code, String message) {
        EventBus.getDefault().postSticky(new ActivateEvent(false, code));
    }
}
