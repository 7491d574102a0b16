/*
 * Handles the reply to a delete-favorite request by calling isBlocked2 on the user session with
 * the favorite id. It does this on success and also when the failure code is 50025. The success
 * path first checks that the app manager, the user session, the trace config, the contacts
 * coordinator and that coordinator's contact manager are all non-null, and it returns without a
 * call otherwise. The failure path goes straight to the user session without that check.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.ReceiptDetailResponse;
import app.config.network.Request;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;
import app.network.task.SdkListener;
import app.storage.AppStorage;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class DeleteFavoriteWitListener extends SdkListener {
    /**
     * Id passed to isBlocked2. It is assigned once in the constructor.
     */
    public String favoriteId;

    public DeleteFavoriteWitListener(String favoriteId, Request.RequestMethod method, String requestEvent,
                                     String operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "DeleteFavoriteWitSdkListener";
        this.favoriteId = favoriteId;
    }


    @Override
    public void onFailure(String code, String message) {
        // Only code 50025 touches storage, and any other failure code is ignored here.
        if("50025".equals(code))
        {

            AppManager appManager = AppManager.getInstance();
            AppStorage userSession = appManager.userSession;

            userSession.isBlocked2(favoriteId);

        }

    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        ReceiptDetailResponse corporateReceiptResponse = ReceiptDetailResponse.class.cast(baseResponse);
        AppManager appManager = AppManager.getInstance();
        AppStorage userSession = appManager.userSession;
        BaseActionHandler perfManager = PerfManager.getInstance().traceConfig;
        ContactsCoordinator reporter = appManager.reporter;
        ContactManager contactProvider=(reporter==null)?null:reporter.contactManager;

        boolean check= (
                !(appManager == null || userSession == null ||
                        perfManager == null || reporter== null || contactProvider==null));
        if (!check)
        {return;}

        // This is reached only when all five lookups above returned non-null objects.
        userSession.isBlocked2(favoriteId);

    }
}
