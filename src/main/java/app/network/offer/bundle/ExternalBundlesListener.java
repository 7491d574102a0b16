package app.network.offer.bundle;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.ExternalBundlesResponse;
import app.bundle.action.BundleItem;
import app.config.network.Request;
import app.event.result.ExternalBundlesEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the external bundles result into an ExternalBundlesEvent.
 */
public class ExternalBundlesListener extends SdkListener {
    public ExternalBundlesListener(Request.RequestMethod method, String requestEvent, String operation, ConfigActionSet actionSet, Context context) {
        super(method, requestEvent, operation, actionSet, context);
        logTag = "ExternalBundlesListener";
    }

    @Override
    public void onSuccess(BaseResponse response) {
        ExternalBundlesResponse.ExternalBundlesPayload payload = (ExternalBundlesResponse.ExternalBundlesPayload) ExternalBundlesResponse.class.cast(response).getPayload();
        List<BundleItem> bundles = payload == null || payload.getBundles() == null ? Collections.<BundleItem>emptyList() : payload.getBundles();
        EventBus.getDefault().postSticky(new ExternalBundlesEvent(true, bundles, null));
    }

    @Override
    public void onFailure(String code, String message) {
        EventBus.getDefault().postSticky(new ExternalBundlesEvent(false, Collections.<BundleItem>emptyList(), code));
    }
}
