package app.config.core;

import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import app.banking.request.session.SdkSession;
import app.banking.request.session.WitHttpsConnector;
import app.banking.request.session.WitSmsSessionManager;
import app.config.CommonUtils;
import app.config3.ConfigActionCallback;
import app.miniapp.model2.MiniStatement;
import app.miniapp.response.AppContentResponse;
import app.miniapp.response.GatewayKeyResponse;
import app.network.task.SdkListenerFactory;
import app.permission.AppPermission;
import app.task.ConfigActionTask;
import app.task.WitExecutorTask;
import app.task.WsTask;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base for action handlers: builds config action tasks and holds the session helpers, while
 * subclasses supply the request operations.
 */
public abstract class BaseActionHandler {

    /**
     * Session helper for given sdk
     */
    public WitHttpsConnector sdkHelper;

    /**
     * SMS session manager
     */
    public WitSmsSessionManager smsHelper;

    /**
     * Sdk listener
     */
    public SdkListenerFactory listener;

    /**
     * Context
     */
    public Context context;

    /**
     * Default constructor
     */
    public BaseActionHandler(SdkListenerFactory listener, Context context) {
        this.listener = listener;
        this.context = context;
        // smsHelper is created only when login is required; otherwise it stays null and is passed
        // as null to SdkExecutorTask.
        if (CommonUtils.isLoginRequired(context)) {
            this.smsHelper = new WitSmsSessionManager(context);
        }
        this.sdkHelper = new WitHttpsConnector(context);
    }

    /**
     * Creates a new instance of {@link ConfigActionTask} based on {@link ConfigAction} type
     *
     * @param actionSet {@link ConfigActionSet}
     * @param listener  Callback listener
     * @return Instance of new {@link ConfigActionTask}, or null if the action type is not supported
     */
    public ConfigActionTask createHandler(ConfigActionSet actionSet, ConfigActionCallback listener, Context context) {
        // Stays null when the action is missing or its type is neither INVOKE_SDK_METHOD nor
        // CALL_WEB_SERVICE.
        ConfigActionTask handler = null;
        ConfigAction action = actionSet.getAction();
        if (action != null) {
            if (ConfigAction.ActionType.INVOKE_SDK_METHOD.equals(action.getType())) {
                handler = new WitExecutorTask(false, sdkHelper, smsHelper, context);
            } else if (ConfigAction.ActionType.CALL_WEB_SERVICE.equals(action.getType())) {
                handler = new WsTask(false, context);
            }

            if (handler != null) {
                handler.actionSet = actionSet;
                if (listener != null) {
                    // The listener is held weakly so the task does not keep it alive; with a null
                    // listener, listenerRef is left as the task set it.
                    handler.listenerRef = new WeakReference<>(listener);
                }
            }
        }

        return handler;
    }

    /**
     * Register device's phone listener
     */
    public void registerPhoneListener() {
        // Without READ_PHONE_STATE nothing is registered and the listener is not attached.
        if (CommonUtils.hasPermission(AppPermission.READ_PHONE_STATE, context)) {
            sdkHelper.start(context, this);
            // WitHttpsConnector is reached through its SdkSession type to set its request sender's
            // listener factory, which happens only after start.
            SdkSession session = sdkHelper;
            session.delegate.requestBuilder = this.listener;
        }
    }

    /**
     * Register device's SMS listener
     */
    public void registerSmsListener() {
        // isLoginRequired is checked again because smsHelper exists only if it held at
        // construction.
        if (CommonUtils.isLoginRequired(context) && CommonUtils.hasPermission(AppPermission.RECEIVE_SMS, context) && CommonUtils.hasPermission(AppPermission.SEND_SMS, context)) {
            smsHelper.start(context, this);
            SdkSession session = smsHelper;
            session.delegate.requestBuilder = this.listener;
        }
    }

    /**
     * Sends a request
     *
     * @return a Pair with {@link ServiceResult} and {@link String} response
     */
    public abstract Pair<? extends ServiceResult, String> sendRequest(String address, String method, String type, ContentValues params, String token);

    /**
     * Updates an existing service
     *
     * @return a Pair with {@link ServiceResult} and {@link String} response
     */
    public abstract Pair<? extends ServiceResult, String> updateRequest(String service, String offerId, ContentValues params, String filename);

    /**
     * Checks the state of an existing service
     *
     * @return a Pair with {@link ServiceResult} and {@link String} response
     */
    public abstract Pair<? extends ServiceResult, String> fetchRequest(String service);

    /**
     * Cancels an existing service
     *
     * @return a Pair with {@link ServiceResult} and {@link String} response
     */
    public abstract Pair<? extends ServiceResult, String> cancelRequest(String service);

    /**
     * Lists items
     *
     * @return a Pair with a {@link ServiceResult} and a {@link List} of {@link String} (response)
     */
    public abstract Pair<? extends ServiceResult, List<String>> listItems();

    /**
     * Saves content
     *
     * @param contentValues Content values to save
     * @return a Pair with {@link ServiceResult} and {@link AppContentResponse} response
     */
    public abstract Pair<? extends ServiceResult, AppContentResponse> saveContent(ContentValues contentValues);

    /**
     * Queries content
     *
     * @return a Pair with {@link ServiceResult} and {@link GatewayKeyResponse} response
     */
    public abstract Pair<? extends ServiceResult, GatewayKeyResponse> queryContent(String uuid, String token);

    /**
     * Like the other operations, returns the result paired with a value, here a Boolean.
     */
    public abstract Pair<? extends ServiceResult, Boolean> sendSms(MiniStatement miniStatement, String number);
}
