/*
 * Picks the SdkListener that handles the reply to one SDK request, based on the request method.
 * The base factory is asked first, and only methods it does not cover reach the switch below. Any
 * method still unmatched there gets a ResultListener, so for a non-null method this factory never
 * returns null. Most listeners take the same five arguments. VALIDATE_OTP, REQUEST_ADD_FAVORITE
 * and REQUEST_DELETE_FAVORITE also read one value from the request data. The two beneficiary
 * add/delete pairs share ActionSetListener and differ only by a boolean flag.
 */
package app.sdk.listener;

import android.content.ContentValues;
import android.content.Context;

import app.config.network.Request;
import app.network.task.SdkListener;
import app.network.task.SdkListenerFactory;
import app.network.offer.bundle.ActivateCustomerListener;
import app.network.offer.bundle.ExternalBundlesListener;
import app.network.offer.bundle.GenericTransactionListener;
import app.network.listener.ActionSetListener;
import app.network.listener.AddFavoriteWitListener;
import app.network.listener.DeleteFavoriteWitListener;
import app.network.listener.DeleteRequestMoneyListener;
import app.network.listener.GetFavoritesWitListener;
import app.network.listener.LoginHistoryListener;
import app.network.listener.LookupCustomerBeneficiariesWitListener;
import app.network.listener.LookupOrgBeneficiariesWitListener;
import app.network.listener.ReferralCampaignInvitesListener;
import app.network.listener.ReferralCampaignRegisterInviteListener;
import app.network.offer.bundle.GetBundleOfferCallback;
import com.mobile.money.app.network.api.sdk.listeners.miniapp.MiniAppGenericListener;
import app.network.listener.RequestMoneyListListener;
import app.network.listener.RequestMoneyListener;
import app.network.listener.ReverseTransactionListener;
import app.network.listener.SearchTransactionListener;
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
        // The base factory takes precedence. When it builds a listener for this method, that
        // listener is returned at once and the switch is never reached, so a case added below for
        // such a method would have no effect.
        SdkListener listener = super.createListener(method, requestId, eventReason, actionSet, context, data);
        if (listener != null) {
            return listener;
        }

        // set the listener object based on the position of the request method
        switch (method) {

            // BLOCK_DEVICE is the method that FraudPrevention dispatches when it reports a
            // WAITING_OTP, VALIDATE_OTP or BLOCKED status, so its reply lands in
            // BlockDeviceSdkListener.
            case BLOCK_DEVICE: {
                // Switching on an enum needs a non-null method; a null method would throw
                // NullPointerException when the switch evaluates it.
                listener = new BlockDeviceSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case VALIDATE_OTP: {
                // The code to check comes from the request data under "otp". This case requires
                // data to be non-null. ContentValues.getAsString returns null when the key is
                // absent, and in that case the listener receives null.
                listener = new ValidateOtpListener(method, requestId, eventReason, data.getAsString("otp"), actionSet, context);
                break;
            }

            case REQUEST_OTP: {
                listener = new RequestOTPSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_OTC: {
                listener = new RequestOTCSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case VALIDATE_OTC: {
                listener = new ValidateOtcListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case VALIDATE_SIM: {
                listener = new ValidateSimListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case GET_CUSTOMER_KYC: {
                listener = new GetCustomerKycSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case GET_CUSTOMER_INFO: {
                listener = new SpOperatorCustomerInfoListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case BLOCK_MSISDN: {
                listener = new BlockMsisdnSdkListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case BUNDLES_TRANSACTION: {
                listener = new BundleTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case EXTERNAL_BUNDLES: {
                listener = new ExternalBundlesListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY: {
                listener = new LookupCustomerBeneficiariesWitListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_ADD_CUSTOMER_BENEFICIARY:
            case REQUEST_DELETE_CUSTOMER_BENEFICIARY: {
                // Both customer beneficiary methods share one generic ActionSetListener built with
                // true. The organization pair below uses false, and that flag is the only thing
                // that separates the two groups here.
                listener = new ActionSetListener(method, requestId, eventReason, actionSet, context, true);
                break;
            }

            case REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY: {
                listener = new LookupOrgBeneficiariesWitListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_ADD_ORGANIZATION_BENEFICIARY:
            case REQUEST_DELETE_ORGANIZATION_BENEFICIARY: {
                // Same listener class as the customer pair above, built with false for both
                // organization add and delete.
                listener = new ActionSetListener(method, requestId, eventReason, actionSet, context, false);
                break;
            }

            case GET_BUNDLE_OFFER: {
                listener = new GetBundleOfferCallback(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_ADD_FAVORITE: {
                // The favorite's id is read from the request data, so data must be non-null. A
                // missing "idNumber" key passes null to the listener.
                String idNumber = data.getAsString("idNumber");
                listener = new AddFavoriteWitListener(idNumber, method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_DELETE_FAVORITE: {
                // Reads "idNumber" in the same way as the add case, with the same requirement that
                // data is non-null.
                String idNumber = data.getAsString("idNumber");
                listener = new DeleteFavoriteWitListener(idNumber, method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_ACTIVATE_CUSTOMER: {
                listener = new ActivateCustomerListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_GET_FAVORITES: {
                listener = new GetFavoritesWitListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_MONEY: {
                listener = new RequestMoneyListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case CM_DELETE_REQUEST_MONEY: {
                listener = new DeleteRequestMoneyListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REQUEST_MONEY_LIST: {
                listener = new RequestMoneyListListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case CM_UPDATE_REQUEST_MONEY_STATUS: {
                listener = new UpdateRequestMoneyStatusListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REVERSE_TRANSACTION: {
                listener = new ReverseTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case CUSTOMER_INDIVIDUAL_PAYMENT:
            // Individual and bill payments share one listener class, so both methods are handled
            // in the same way.
            case CUSTOMER_BILL_PAYMENT: {
                listener = new GenericTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case SEARCH_TRANSACTION: {
                listener = new SearchTransactionListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case CM_LOGIN_HISTORY: {
                listener = new LoginHistoryListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REFERRAL_CAMPAIGN_GET_INVITES: {
                listener = new ReferralCampaignInvitesListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case MINI_APP_REQUEST_GENERIC: {
                listener = new MiniAppGenericListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case REFERRAL_CAMPAIGN_REGISTER_INVITE: {
                listener = new ReferralCampaignRegisterInviteListener(method, requestId, eventReason, actionSet, context);
                break;
            }

            case MINI_APP_SERVICE_MANAGER: {
                listener = new MiniAppServiceManagerListener(method, requestId, eventReason, actionSet, context);
                break;
            }
        }

        // Any method without a case above, and any case whose listener came out null, falls back
        // to a generic ResultListener. As a result, callers never need a null check on the
        // returned listener.
        if (listener == null) {
            listener = new ResultListener(method, requestId, eventReason, actionSet, context);
        }

        return listener;
    }
}
