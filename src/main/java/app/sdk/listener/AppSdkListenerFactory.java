package app.sdk.listener;

import android.content.ContentValues;
import android.content.Context;

import app.config.network.Request;
import app.network.task.SdkListener;
import app.config.network.sdk.base.task.SdkListenerFactory;
import app.network.offer.bundle.ActivateCustomerListener;
import app.network.offer.bundle.ExternalBundlesListener;
import app.network.offer.bundle.GenericTransactionListener;
import app.network.listener.ActionSetListener;
import app.core.sdk.listener.extended.AddFavoriteListener;
import app.core.sdk.listener.extended.DeleteFavoriteListener;
import app.network.listener.DeleteRequestMoneyListener;
import app.core.sdk.listener.extended.GetFavoritesListener;
import app.network.listener.LoginHistoryListener;
import app.core.sdk.listener.extended.LookupCustomerBeneficiariesListener;
import app.core.sdk.listener.extended.LookupOrgBeneficiariesListener;
import app.core.sdk.listener.extended.OrgBeneficiaryDetailsListener;
import app.network.listener.RequestMoneyListListener;
import app.network.listener.RequestMoneyListener;
import app.network.listener.ReverseTransactionListener;
import app.network.listener.SearchTransactionListener;
import app.core.sdk.listener.extended.TransactionHistoryListener;
import app.network.listener.UpdateRequestMoneyStatusListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

/**
 * Listener factory class for building listeners depending
 * on the request method.
 *
 * Use this class to build application-specific listeners.
 */
public class AppSdkListenerFactory extends SdkListenerFactory {

    @Override
    public SdkListener createListener(Request.RequestMethod method, String requestId, String eventReason,
                                      ConfigActionSet actionSet, Context context, ContentValues data) {
        // The base factory wins; cases here apply only when it returns null.
        SdkListener listener = super.createListener(method, requestId, eventReason, actionSet, context, data);
        if (listener != null) {
            return listener;
        }

        // set the listener object based on the position of the request method
        switch (method.ordinal()) {

            // Cases follow the declaration order of RequestMethod constants, so inserting or
            // reordering constants changes which listener a method gets without any compile error.
            // method must not be null.
            case 8: {
                listener = new BlockDeviceSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 9: {
                // data must be non-null here; a missing "otp" key passes null to
                // ValidateOtpListener.
                listener = new ValidateOtpListener(method, requestId, eventReason, data.getAsString("otp"), actionSet, context);
                break;
            }

            case 10: {
                listener = new RequestOTPSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 11: {
                listener = new RequestOTCSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 12: {
                listener = new GetCustomerBalanceSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 13: {
                listener = new ValidateSimListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 14: {
                listener = new GetCustomerKycSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 15: {
                listener = new SpOperatorCustomerInfoListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 16: {
                listener = new BlockMsisdnSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 17: {
                listener = new BundleTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 18: {
                listener = new ExternalBundlesListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 41: {
                listener = new LookupCustomerBeneficiariesListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            // 42 and 43 share ActionSetListener with the flag true; 45 and 46 share it with false.
            case 42:
            case 43: {
                listener = new ActionSetListener(method, requestId, eventReason, actionSet, context, true);
                break;
            }

            case 44: {
                listener = new LookupOrgBeneficiariesListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 45:
            case 46: {
                listener = new ActionSetListener(method, requestId, eventReason, actionSet, context, false);
                break;
            }

            case 47: {
                listener = new OrgBeneficiaryDetailsListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 48: {
                // data must be non-null for 48 and 49; a missing "idNumber" key passes null.
                String idNumber = data.getAsString("idNumber");
                listener = new AddFavoriteListener(idNumber, method, requestId, eventReason, actionSet, context);
                break;
            }

            case 49: {
                String idNumber = data.getAsString("idNumber");
                listener = new DeleteFavoriteListener(idNumber, method, requestId, eventReason, actionSet, context);
                break;
            }

            case 50: {
                listener = new ActivateCustomerListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 53: {
                listener = new GetFavoritesListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 54: {
                listener = new RequestMoneyListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 55: {
                listener = new DeleteRequestMoneyListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 56: {
                listener = new RequestMoneyListListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 57: {
                listener = new UpdateRequestMoneyStatusListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 58: {
                listener = new ReverseTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            // 60 and 61 share GenericTransactionListener.
            case 60:
            case 61: {
                listener = new GenericTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 62: {
                listener = new SearchTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 65: {
                listener = new LoginHistoryListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 66: {
                listener = new TransactionHistoryListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case 68: {
                listener = new MiniAppServiceManagerListener(method, requestId, eventReason, actionSet, context);
                break;
            }
        }

        // Ordinals with no case here, such as 0 to 7, 19 to 40, 51, 52, 59, 63, 64, 67 and
        // anything above 68, return null unless the base factory handled them.
        return listener;
    }
}
