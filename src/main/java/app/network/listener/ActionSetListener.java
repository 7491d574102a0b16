/*
 * Handles the reply to an action-set request: on success it asks the session delegate for a new
 * beneficiary lookup, and the activate flag chooses between the customer lookup and the
 * organization lookup. onFailure adds no handling.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.config.network.Request;
import app.banking.request.session.SdkSession;
import app.sdk.listener.BaseDialogSdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class ActionSetListener extends BaseDialogSdkListener {
    /**
     * Set once in the constructor: true selects requestBeneficiaryLookup in onSuccess, and false
     * selects requestOrganizationBeneficiaryLookup.
     */
    public final boolean activate;
    public ActionSetListener(Request.RequestMethod method, String requestEvent,
                                String operation, ConfigActionSet optimisticCallback,
                                Context context, boolean activate) {
        super(true, method, requestEvent, operation, optimisticCallback, context);
        this.activate = activate;
    }

    @Override
    public void onFailure(String errorCode, String optMessageres) {
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The session must be an SdkSession for this cast to work, and both lookups pass
        // ConfigActionSet.EMPTY.
        if (activate) ((SdkSession) session).delegate.requestBeneficiaryLookup(ConfigActionSet.EMPTY);
        else ((SdkSession) session).delegate.requestOrganizationBeneficiaryLookup(ConfigActionSet.EMPTY);
    }
}
