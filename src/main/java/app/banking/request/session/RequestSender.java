package app.banking.request.session;

import android.content.Context;

import app.api.request.base.BaseRequest;
import app.api.request.operations.CustomerBeneficiaryLookupRequest;
import app.api.request.operations.CustomerInfoRequest;
import app.api.request.operations.OrganizationBeneficiaryLookupRequest;
import app.api.request.operations.PerformKycRequest;
import app.config.network.EventListener;
import app.config.network.Request;
import app.config.PerfManager;
import app.network.task.SdkListener;
import app.network.task.SdkListenerFactory;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

/**
 * Class representing a generic request to an external application
 */
public abstract class RequestSender implements EventListener {

    /**
     * Forwarding from SdkSession to this delegate is one-way; this class calls back into session
     * only through isBlocked.
     */
    public final SdkSession session;
    public final Context context;
    public SdkListenerFactory requestBuilder;

    public RequestSender(SdkSession session, Context context) {
        this.session = session;
        this.context = context;

        // retrieve the factory that builds the SDK listener to be passed to the selected request
        PerfManager mgr = PerfManager.getInstance();
        // The factory reference is captured once at construction. PerfManager's eventBuffer must
        // be set beforehand, and a later replacement of listenerFactory is not seen here.
        requestBuilder = mgr.eventBuffer.details;
    }

    /**
     * Method to send the request that queries the customer information
     *
     * @param actionSet a {@link ConfigActionSet} instance representing the action set associated to the request
     */
    public void requestCustomerInfo(ConfigActionSet actionSet) {

        // check if the current session has blocked the invocation of this current method
        if (session.isBlocked(Request.RequestMethod.QUERY_CUSTOMER_INFO.getMethodName())) {
            // Dropped silently while a call of this method is pending in the slow call detector.
            // No listener is built and nothing reports the skip.
            return;
        }

        // prepare the request to be sent to the SDK module
        CustomerInfoRequest request = new CustomerInfoRequest();
        // The request's own id serves as the tag passed with the listener.
        String tag = request.requestId;
        String.format("requestId=%s", tag);

        // use the request builder to prepare the new SDK listener related to this new request
        SdkListener listener = requestBuilder.createListener(Request.RequestMethod.QUERY_CUSTOMER_INFO, request.toString(), tag, actionSet, context, null);

        // pass the request to the SDK module
        sendQueryCustomerInfo(request, listener);
    }

    /**
     * Method to request to the SDK module the execution of the request that will return the beneficiary look-up information for the connected user
     *
     * @param actionSet the {@link ConfigActionSet} instance representing the action set associated to the request
     */
    public void requestBeneficiaryLookup(ConfigActionSet actionSet) {

        // check if the current session has blocked the invocation of this current method
        if (session.isBlocked(Request.RequestMethod.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY.getMethodName())) {
            // Same silent drop as in requestCustomerInfo, keyed on this method name.
            return;
        }

        // prepare the request to be sent to the SDK module
        CustomerBeneficiaryLookupRequest request = new CustomerBeneficiaryLookupRequest();
        String tag = request.requestId;
        String.format("requestId=%s", tag);

        // use the request builder to prepare the new SDK listener related to this new request
        SdkListener listener = requestBuilder.createListener(Request.RequestMethod.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY, request.toString(), tag, actionSet, context, null);

        // pass the request to the SDK module
        sendLookUpCustomerBeneficiary(request, listener);

    }

    /**
     * Method to request to the SDK module the execution of the request that will return the organization beneficiary look-up information for the connected user
     *
     * @param actionSet the {@link ConfigActionSet} instance representing the action set associated to the request
     */
    public void requestOrganizationBeneficiaryLookup(ConfigActionSet actionSet) {

        // check if the current session has blocked the invocation of this current method
        if (session.isBlocked(Request.RequestMethod.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY.getMethodName())) {
            // Same silent drop as in requestCustomerInfo, keyed on this method name.
            return;
        }

        // prepare the request to be sent to the SDK module
        OrganizationBeneficiaryLookupRequest request = new OrganizationBeneficiaryLookupRequest();
        String tag = request.requestId;
        String.format("requestId=%s", tag);

        // use the request builder to prepare the new SDK listener related to this new request
        SdkListener listener = requestBuilder.createListener(Request.RequestMethod.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY, request.toString(), tag, actionSet, context, null);

        // pass the request to the SDK module
        sendLookUpOrganizationBeneficiary(request, listener);
    }

    /**
     * Method to request to the SDK module the execution of the request that queries the customer KYC information
     *
     * @param kycMsisdn msisdn for which the customer kyc request must be sent
     * @param actionSet the {@link ConfigActionSet} instance representing the action set associated to the request
     */
    public void requestCustomerKyc(String kycMsisdn, ConfigActionSet actionSet) {

        // check if the current session has blocked the invocation of this current method
        if (session.isBlocked(Request.RequestMethod.QUERY_CUSTOMER_KYC.getMethodName())) {
            // Same silent drop as in requestCustomerInfo, keyed on this method name.
            return;
        }

        // prepare the request to be sent to the SDK module
        PerformKycRequest request = new PerformKycRequest(kycMsisdn, context);
        String tag = request.requestId;
        String.format("requestId=%s msisdnReceiver=%s", tag, kycMsisdn);

        // use the request builder to prepare the new SDK listener related to this new request
        SdkListener listener = requestBuilder.createListener(Request.RequestMethod.QUERY_CUSTOMER_KYC, request.toString(), tag, actionSet, context, null);

        // pass the request to the SDK module
        sendQueryCustomerKyc(request, listener);
    }

    /**
     * Requests the KYC information of the connected customer, which carries the customer name
     * (as the SMS channel's customer KYC answer does), for the login session.
     *
     * @param sessionId the login session the name is requested for
     * @param actionSet the action set associated to the request
     */
    public void requestCustomerName(String sessionId, ConfigActionSet actionSet) {
        requestCustomerKyc(PerfManager.getInstance().sessionConfig.getCarrier(), actionSet);
    }

    /**
     * Requests the customer information, whose basic data carries the trust level and language.
     *
     * @param actionSet the action set associated to the request
     */
    public void requestTrustLevel(ConfigActionSet actionSet) {
        requestCustomerInfo(actionSet);
    }

    /**
     * Method to check if the specified request is allowed, based on the given capability and on the calls pending in the session
     *
     * @param request      The {@link BaseRequest} instance representing the request to check
     * @param method       The {@link Request.RequestMethod} instance representing the requested method
     * @param capabilities A <code>boolean</code> representing the capability required to execute the request
     * @param sdkSession   The {@link SdkSession} instance to use to perform the request check
     * @return <code>true</code> if the request is allowed, <code>false</code> otherwise
     */
    public boolean isRequestAllowed(BaseRequest request, Request.RequestMethod method, boolean capabilities, SdkSession sdkSession) {

        // init the returnable variable
        boolean allowed = capabilities;

        // a cached request is allowed even when a call of its method is pending
        if (allowed && !(request.cached || !sdkSession.isBlocked(method.getMethodName()))) {
            // When capabilities is false, the result is false and request is never dereferenced.
            // When it is true, the request is allowed if it is cached or no call of the method is
            // pending. For example, blocked and not cached gives false; blocked and cached gives
            // true. The check uses the sdkSession argument, not this.session.
            allowed = false;
        }

        // return the retrieved value
        return allowed;
    }
}
