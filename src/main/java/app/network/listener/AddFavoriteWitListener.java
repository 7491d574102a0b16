/*
 * Handles the reply to an add-favorite request by setting the stored favorite's status to 3, both
 * on success and when the failure code is 50024. On success it first gathers the app manager, the
 * user session, the trace config, the contacts coordinator and that coordinator's contact manager,
 * and it returns without any change if one of them is null. The failure path reads the user
 * session straight from the app manager and does not check the others.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.PaymentResponse;
import app.config.network.Request;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;
import app.network.task.SdkListener;
import app.storage.AppStorage;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class AddFavoriteWitListener extends SdkListener {
    /**
     * Id of the favorite whose stored status is set to 3. It is assigned once in the constructor.
     */
    public String favoriteId;

    public AddFavoriteWitListener(String favoriteId, Request.RequestMethod method, String requestEvent,
                                  String operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "AddFavoriteWitSdkListener";
        this.favoriteId = favoriteId;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        PaymentResponse paymentResponse = PaymentResponse.class.cast(baseResponse);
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

        // This is reached only when every object gathered above is non-null.
        userSession.updateStatus(favoriteId, 3);

    }

    @Override
    public void onFailure(String code, String message) {
        // Only code 50024 updates the status, and every other failure code leaves storage as it
        // was.
        if("50024".equals(code)) {

            AppManager appManager = AppManager.getInstance();
            AppStorage userSession = appManager.userSession;

            userSession.updateStatus(favoriteId, 3);

        }
    }
}
