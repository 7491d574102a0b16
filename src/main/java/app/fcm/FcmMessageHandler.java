/*
 * Matches pushed FCM data messages to the requests waiting for them and hands each decrypted
 * result or error to that request's listener. dispatch maps the responseType field onto
 * RESPONSE_TYPES and sends known types to processResponse. processResponse takes the RequestEntry
 * for the requestId from the PerfManager context store, joins multi-packet payloads in chunks,
 * decrypts with the entry's key and IV, and parses the text. A response that arrives before its
 * registration is parked in pendingRequests until a RequestRegistered event replays it or
 * timeoutMillis expires. Fallback messages run on a private HandlerThread and feed synchronous
 * replies back through handleMessage into dispatch.
 */
package app.fcm;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.ArrayMap;

import app.api.request.base.BaseRequest;
import app.api.response.customer.ErrorResponse;
import app.api.response.customer.ResponseCreator;
import app.config.network.Request.RequestMethod;
import app.banking.request.session.RequestManager.RequestEntry;
import app.banking.request.session.RequestManager.RequestRegistered;
import app.banking.request.session.RequestManager.RequestTimeout;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.ServiceResult;
import app.crypto2.CryptoHelper;
import app.crypto2.EncryptedPayload;
import app.fcm.MessageChunks.PartialMessage;
import app.network.adapter.ModuleTypeAdapter;
import app.network.task.SdkListener;
import api.model.response.BaseResponse;
import api.model.response.ErrorDetails;
import api.model.response.ErrorInfo;
import api.model.response.MsisdnErrorDetails;
import api.model.response.ResponseFactory;
import api.model.response.ResultResponse;
import api.model.response.ServiceStatusResponse;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import config.module.BaseModule;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.SecretKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handler for FCM response messages,
 * applies timeout to synchronous requests.
 */
public class FcmMessageHandler implements    Handler.Callback {

    /**
     * Bound to a private HandlerThread. It carries the delayed expiry of parked responses and the
     * fallback messages. Fallback messages use the request key's hashCode as what, so
     * processResponse can cancel them with removeMessages.
     */
    public final Handler                         handler;
    /**
     * Shared by the response processors and decodeError; the ModuleTypeAdapter registered on it
     * handles BaseModule values.
     */
    public final Gson                            gson;
    /**
     * Tried in order until one returns a non-null response; the constructor adds only a
     * ResponseCreator.
     */
    public final List<ResponseFactory>           processors;
    /**
     * Responses that arrived before their request was registered, keyed by requestId. Each value
     * links to the one it replaced through previous, so a replay delivers every parked message for
     * the key.
     */
    public final Map<String, PendingResponse>    pendingRequests;
    /**
     * Packets of multi-packet responses, gathered per requestId until all have arrived; cleared
     * when joined or on RequestTimeout.
     */
    public final MessageChunks                   chunks            =         new MessageChunks();
    /**
     * How long a parked response is kept, and the span over which fallback messages are spread.
     */
    public final int                             timeoutMillis;
    /**
     * Spacing between fallback messages; timeoutMillis / fallbackInterval gives their count, so it
     * must be non-zero while fallbacks are active.
     */
    public final int                             fallbackInterval;

    /**
     * Both config values are read once here, so later config changes do not affect this instance.
     * The EventBus registration makes the handleEvent methods live as soon as construction reaches
     * it.
     */
    public FcmMessageHandler() {
        HandlerThread handlerThread = new HandlerThread("FcmTimeoutHandlerThread");
        // The thread must be started before getLooper, which gives no looper for a thread that is
        // not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseModule.class, new ModuleTypeAdapter());
        gson               =         builder.create();
        EventBus.getDefault().register(this);
        processors         =         new ArrayList<>();
        processors.add(new ResponseCreator());
        pendingRequests    =         new ConcurrentHashMap<>();
        timeoutMillis      =         AppConfig.getFcmTimeout();
        fallbackInterval   =         AppConfig.getIntValue("FALLBACK_REQUEST_INTERVAL");
    }

    /**
     * Runs when a parked response's timeout expires. From API 24 the two-argument remove drops the
     * entry only if it is still this same PendingResponse, so a newer response parked under the
     * key survives. On older versions whatever is stored under the key is removed.
     */
    private void removePending(String requestKey, PendingResponse toRemove) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pendingRequests.remove(requestKey, toRemove);
        } else {
            pendingRequests.remove(requestKey);
        }
    }

    /**
     * Reports an error payload to the listener. decodeError parses it by responseType, and any
     * parse exception is swallowed. When no ErrorInfo results, the listener gets failWithMessage
     * with -10; for example, a type decodeError has no case for, such as INTEROPERABILITY_ERROR or
     * CM_BALANCE, always ends there. Otherwise the decoded code and message are passed on. A null
     * listener makes the call do nothing.
     */
    public final void sendFailure(SdkListener listener, String payload, RequestMethod method, String responseType) {
        ErrorInfo              errorInfo   =    null;
        if(null == listener) {
            return;
        }
        try {
            errorInfo     =    decodeError(responseType, payload);
        } catch (Exception ignored) {
        }
        if(null == errorInfo) {
            listener.failWithMessage("-10");
        } else {
            listener.failWithDetail(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    /**
     * Match the incoming message to a particular processor.
     */
    public boolean dispatch(RemoteMessage message) {
        // Returns true only for the types handed to processResponse, which returns true on every
        // path; anything else returns false.
        Map<String, String> dataMap =    message.getData();
        // The default is the last entry, UNKNOWN, so a missing or unmatched type falls through to
        // the default branch.
        String              responseType =    RESPONSE_TYPES[RESPONSE_TYPES.length-1];
        String type =    dataMap.get("responseType");
        // Matching trims the value and ignores case, and it keeps the canonical spelling from
        // RESPONSE_TYPES; for example, " cm_balance " becomes CM_BALANCE.
        if(!TextUtils.isEmpty(type)) {
            type         =    type.trim();
            for(String mType : RESPONSE_TYPES) {
                if(mType.equalsIgnoreCase(type)) {
                    responseType = mType;
                    break;
                }
            }
        }
        CommonUtils.mapToStringMaskingPin(dataMap);
        switch (responseType) {
            // The type is recognised, but it is not processed here and returns false like an
            // unknown type.
            case "GW_PAYMENT_REMINDER"                :
                break;
            case "ORG_OPERATOR_INFO"                  :
            case "ORG_OPERATOR_KYC"                   :
            case "ORG_QUERY_ORG_BALANCE"              :
            case "ORG_QUERY_ORG_KYC"                  :
            case "ORG_QUERY_ORG_INFO"                 :
            case "ORG_QUERY_TILL_INFO"                :
            case "ORG_REGISTER_CUSTOMER"              :
            case "ORG_ACCOUNT_STATEMENTS"             :
            case "ORG_CHANGE_ORG_OPERATOR_STATUS"     :
            case "ORG_CHANGE_TILL_LANGUAGE"           :
            case "ORG_CHANGE_ORG_OPERATOR_LANGUAGE"   :
            case "ORG_CHANGE_OPERATOR_PIN"            :
            case "ORG_CREATE_ORG_OPERATOR"            :
            case "ORG_SP_OPERATOR_QUERY_TILL_INFO"    :
            case "ORG_SP_OPERATOR_ORG_OPERATOR_INFO"  :
            case "CM_BALANCE"                         :
            case "CM_KNOW_YOUR_CUSTOMER"              :
            case "CM_INFO"                            :
            case "CM_PRODUCTS"                        :
            case "CM_REQUEST_MONEY"                   :
            case "CM_LIST_REQUEST_MONEY"              :
            case "CM_DELETE_REQUEST_MONEY"            :
            case "CM_UPDATE_REQUEST_MONEY_STATUS"     :
            case "CM_QUERY_REMINDER_SCHEDULE"         :
            case "CM_LOGIN_HISTORY"                   :
            case "CM_ACCOUNT_STATEMENTS"              :
            case "CM_CHANGE_CUSTOMER_LANGUAGE"        :
            case "CM_CHANGE_CUSTOMER_PIN"             :
            case "CM_CHARGES"                         :
            case "CM_TRANSACTION_DETAILS"             :
            case "CM_ACTIVATE_CUSTOMER"               :
            case "CM_REVERSE_TRANSACTION"             :
            case "CM_SEARCH_TRANSACTION"              :
            case "CM_ADD_CUSTOMER_BENEFICIARY"        :
            case "CM_ADD_ORGANIZATION_BENEFICIARY"    :
            case "CM_DELETE_CUSTOMER_BENEFICIARY"     :
            case "CM_DELETE_ORGANIZATION_BENEFICIARY" :
            case "CM_LOOKUP_CUSTOMER_BENEFICIARY"     :
            case "CM_LOOKUP_ORGANIZATION_BENEFICIARY" :
            case "DS_GET_DS"                          :
            case "DS_ERROR"                           :
            case "TRANSACTION_RESULT"                 :
            case "INTEROPERABILITY_KYC"               :
            case "INTEROPERABILITY_ERROR"             :
            case "MINI_APPS_RESULT"                   :
            case "MPAWA_RESULT"                       :
            case "RESULT_ERROR"                       :
            case "RESPONSE_ERROR"                     :
            case "EMPTY_RESPONSE"                     :
            case "GET_FAVOURITES"                     :
            case "ADD_FAVOURITE"                      :
            case "DELETE_FAVOURITE"                   :
            case "FAVOURITES_ERROR"                   :
            case "J4U_SUB_BUNDLES"                    :
            case "EXTERNAL_SUB_BUNDLES"               :
            case "MPESA_POINTS"                       :
            case "MPESA_POINTS_ERROR"                 :
            case "GET_RC_INVITES"                     :
            case "RC_INVITE_REGISTERED"               :
                return processResponse(dataMap, responseType);
            case "UNKNOWN":
            default   :
                break;
        }
        return false;
    }

    /**
     * Delivers one message for its requestId, either straight from dispatch or replayed from a
     * PendingResponse. The result is always true; outcomes go to the listener, to pendingRequests
     * or to chunks instead.
     */
    public final boolean processResponse(Map<String, String> dataMap, String responseType) {
        CommonUtils.mapToStringMaskingPin(dataMap);
        String requestKey  =    dataMap.get("requestId");
        // Without a requestId nothing can be matched, so the message is dropped but still counted
        // as handled.
        if(TextUtils.isEmpty(requestKey)) {     // requestKey missing so we can't dispatch.
            CommonUtils.mapToStringMaskingPin(dataMap);
            return true;
        }
        PerfManager perfManager =        PerfManager.getInstance();
        // Clears messages that the context store's own handler holds under this key's hashCode,
        // before the entry is taken.
        perfManager.contextStore.handler.removeMessages(requestKey.hashCode());
        // The entry is removed under the store's write lock so only one incoming message claims
        // it. A duplicate or later packet then finds no entry and is parked, unless the entry was
        // registered again below.
        perfManager.contextStore.lock.writeLock().lock();
        RequestEntry requestEntry         =    perfManager.contextStore.requests.remove(requestKey);
        perfManager.contextStore.lock.writeLock().unlock();
        // With no entry, the request is not registered yet or was already claimed. The message is
        // parked and its removal is scheduled timeoutMillis later.
        if(null == requestEntry) {    // No registered request yet, keep the response for a while.
            CommonUtils.mapToStringMaskingPin(dataMap);
            PendingResponse pendingResponse =    new PendingResponse(dataMap, responseType);
            // put returns the response already parked under this key, which is chained as previous
            // so replayPending delivers both, oldest first. The lock pairs with the remove in
            // handleEvent(RequestRegistered).
            synchronized (pendingRequests) {
                pendingResponse.previous = pendingRequests.put(requestKey, pendingResponse);
            }
            handler.postDelayed(()->removePending(requestKey, pendingResponse), timeoutMillis);
            return true;
        }
        // Cancels this handler's fallback messages for the request, which
        // handleEvent(RequestRegistered) queued with what set to the key's hashCode.
        handler.removeMessages(requestKey.hashCode());
        // packetNumber and totalPackets default to 1 when absent or not numeric, and values below
        // 1 are raised to 1. For example, a missing or "0" totalPackets means a single-packet
        // message.
        int                 packetNumber = 1;
        try {
            packetNumber        =    Integer.parseInt(dataMap.get("packetNumber"));
            packetNumber              = packetNumber < 1 ? 1 : packetNumber;
        } catch (Exception ignored) { /* No packet number */}
        int                 totalPackets = 1;
        try {
            totalPackets        =    Integer.parseInt(dataMap.get("totalPackets"));
            totalPackets              = totalPackets < 1 ? 1 : totalPackets;
        } catch (Exception ignored) { /* No total number of packets */ }
        BaseResponse         result       =    null;
        // For a multi-packet message, this packet is stored under its number, and processing
        // continues only once the count of distinct packet numbers equals totalPackets.
        if(totalPackets>1) {
            String           response     =    dataMap.get("payload");
            PartialMessage   partialMessage   =    chunks.messages.get(requestKey);
            // The first packet seen for this key creates the collection.
            if(null == partialMessage) {
                partialMessage          =    new PartialMessage();
                chunks.messages.put(requestKey, partialMessage);
            }
            //noinspection SynchronizeOnNonFinalField
            synchronized (partialMessage) {
                partialMessage.totalPackets =    totalPackets;
                // A repeated packet number overwrites the earlier text rather than counting twice.
                partialMessage.packets.put(packetNumber, response);
            }
            PartialMessage   partialMessage2   =    chunks.messages.get(requestKey);
            // newTotal stays 0 until all packets are present. For example, with totalPackets 3 and
            // packets 1 and 3 stored, size 2 gives 0 and collection continues.
            int              newTotal     =    (null == partialMessage2 || partialMessage2.totalPackets!=partialMessage2.packets.size()) ? 0 : partialMessage2.totalPackets;
            if(newTotal==0) {
                // The entry was removed above, so it is registered again for the next packet to
                // find.
                perfManager.contextStore.registerRequest(requestKey, requestEntry); // Packet collection continues.
                return true;
            }
            PartialMessage partialMessage3     =   chunks.messages.get(requestKey);
            String         response2           =    "";
            if(null != partialMessage3) {
                //noinspection SynchronizeOnNonFinalField
                synchronized (partialMessage3) {
                    StringBuilder sb        =    new StringBuilder();
                    // The TreeMap copy orders packets by number, so packets that arrived as 2, 1,
                    // 3 are joined as 1, 2, 3.
                    for (Map.Entry<Integer, String> entry : new TreeMap<>(partialMessage3.packets).entrySet()) {
                        sb.append(entry.getValue());
                    }
                    response2             =    sb.toString();
                }
            }
            // The joined text replaces this packet's payload, and the collection is discarded;
            // from here on, processing is the same as for a single-packet message.
            dataMap.put("payload", response2);
            chunks.messages.remove(requestKey);
        }
        BaseRequest     request           =    requestEntry.request;
        SdkListener     listener        =    requestEntry.handler;
        RequestMethod method        =    request.getRequestMethod();
        SecretKey secretKey         =    requestEntry.key;
        EncryptedPayload encryptedToken    =    requestEntry.token;
        // Decrypts with the entry's AES key and the IV from its token. A null result is treated as
        // failure, and the still-encrypted payload then goes to sendFailure.
        byte[] bytes               =   CryptoHelper.decryptAes(dataMap.get("payload"), encryptedToken.iv, secretKey);
        if(null==bytes) {
            CommonUtils.mapToStringMaskingPin(dataMap);
            sendFailure(listener, dataMap.get("payload"), method, responseType);
            return true;
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String payLoadString      =  new String(bytes);
        // An empty plaintext ends processing without notifying the listener.
        if(TextUtils.isEmpty(payLoadString)) {
            CommonUtils.mapToStringMaskingPin(dataMap);
            return true;
        }
        // The error types go to sendFailure for decoding; every other listed type is parsed as a
        // success response.
        switch (responseType) {
            case "DS_ERROR":
            case "RESPONSE_ERROR":
            case "RESULT_ERROR":
            case "MPESA_POINTS_ERROR":
            case "FAVOURITES_ERROR":
            case "INTEROPERABILITY_ERROR" :
                sendFailure(listener, payLoadString, method, responseType);
                break;
            default:
                // With no listener, the decrypted response is dropped.
                if(null == listener) {
                    break;
                }
                // The first processor to return non-null wins; each is given the request's method,
                // the plaintext and the shared gson.
                for(ResponseFactory processor : processors) {
                    result =        processor.createResponse(method, payLoadString, "handleSuccessFcmResponse", this.gson);
                    if(null != result) {
                        break;
                    }
                }
                // A response without a payload counts as failure. On success, the request id and
                // the method name are set as its id and response type before it reaches the
                // listener.
                if(null!=result && null!= result.getPayload()) {
                    result.setRequestId(requestKey);
                    result.setResponseType(method.getMethodName());
                    listener.succeed(result);
                } else {
                    listener.failWithMessage("-8");
                }
        }
        return true;
    }

    /**
     * Parses a decrypted error payload into the model class for its responseType and returns it as
     * ErrorInfo. Primitives.wrap leaves these non-primitive classes unchanged, so each branch is a
     * checked cast of the parsed object. Types without a case give null, and so does empty input,
     * for which Gson returns null; malformed JSON throws, and sendFailure catches it.
     */
    public final ErrorInfo decodeError(String responseType, String payLoadString) {
        switch (responseType) {
            case "DS_ERROR"     :
                return (ErrorInfo) com.google.gson.internal.Primitives.wrap(ErrorDetails.class).cast(gson.fromJson(payLoadString, ErrorDetails.class));
            case "RESULT_ERROR" :
                return (ErrorInfo) com.google.gson.internal.Primitives.wrap(ResultResponse.class).cast(gson.fromJson(payLoadString, ResultResponse.class));
            case "MPESA_POINTS_ERROR":
                return (ErrorInfo) com.google.gson.internal.Primitives.wrap(MsisdnErrorDetails.class).cast(gson.fromJson(payLoadString, MsisdnErrorDetails.class));
            case "FAVOURITES_ERROR" :
                return (ErrorInfo) com.google.gson.internal.Primitives.wrap(ErrorResponse.class).cast(gson.fromJson(payLoadString, ErrorResponse.class));
            case "RESPONSE_ERROR" :
                return (ErrorInfo) com.google.gson.internal.Primitives.wrap(ServiceStatusResponse.class).cast(gson.fromJson(payLoadString, ServiceStatusResponse.class));
        }
        return null;
    }

    /**
     * A request the gateway accepted (requestSubmitted): registered under its request id, so the
     * pushed result finds its listener and keys.
     */
    @Subscribe(threadMode=ThreadMode.POSTING)
    public void handleEvent(RequestEntry entry) {
        // POSTING runs this on the thread that posted the entry, so the entry is stored before
        // post returns.
        PerfManager.getInstance().contextStore.registerRequest(entry.request.getRequestId(), entry);
    }

    /**
     * Runs on an EventBus background thread. Parked responses for the key are replayed at once,
     * and then no fallback is queued. Otherwise, when synchronous fallbacks are enabled,
     * timeoutMillis / fallbackInterval messages are queued at multiples of fallbackInterval. For
     * example, 25000 and 10000 give 2 messages, at 10 and 20 seconds, because integer division
     * truncates. Each message carries the key in obj, 2 in arg1, and the key's hashCode as what.
     */
    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void handleEvent(RequestRegistered event) {
        String requestKey        =   event.requestKey;
        PendingResponse pending;
        // Synchronized with the parking step in processResponse, so a response is either taken
        // here or left to its own expiry.
        synchronized (pendingRequests) {
            pending =   pendingRequests.remove(requestKey);
        }
        if(null != pending) {
            replayPending(pending);
            return;
        }
        int hashCode     =   requestKey.hashCode();
        if(AppConfig.getBoolean2("SYNCHRONOUS_FALLBACK_REQUESTS_ACTIVE")) {
            for (int i = (timeoutMillis / fallbackInterval); i > 0; i--) {
                Message msg = handler.obtainMessage();
                msg.what = hashCode;
                msg.obj = event.requestKey;
                msg.arg1 = 2;
                int delay = i * fallbackInterval;
                handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    /**
     * Recursion follows previous first, so the oldest parked response for the key is processed
     * before newer ones. The first replay claims the newly registered entry. Later replays find no
     * entry and are parked again, unless the entry was registered again for more packets.
     */
    private void replayPending(PendingResponse pending) {
        if(null != pending.previous) {
            replayPending(pending.previous);
        }
        processResponse(pending.params, pending.responseType);
    }

    /**
     * Acts only on fallback messages, which have arg1 2, and returns true on every path. If the
     * request is still registered, so no response has claimed it, traceConfig.cancelRequest
     * supplies a result and body. On success the body is rebuilt into a RemoteMessage and sent
     * through dispatch like a pushed one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String requestKey                =   String.valueOf(msg.obj);
        if(msg.arg1==2) {
            PerfManager instance =   PerfManager.getInstance();
            if(null != instance) {
                // Only a read lock is taken, so the entry stays in the store for processResponse
                // to claim when the rebuilt message is dispatched.
                instance.contextStore.lock.readLock().lock();
                RequestEntry requestEntry    =   instance.contextStore.requests.get(requestKey);
                instance.contextStore.lock.readLock().unlock();
                if(null != requestEntry) {
                    Pair<? extends ServiceResult, String> result    =   instance.traceConfig.cancelRequest(requestKey);
                    if(null != result) {
                        ServiceResult   serviceResult   =   result.first;
                        String          body            =   result.second;
                        if(null != serviceResult && serviceResult.isSuccessful()) {
                            // The JSON body becomes a string map via MapTypeToken; a null result
                            // leaves only google.to in the bundle.
                            Map<String, String> params =   (HashMap<String, String>) CommonUtils.fromJsonWithType(body, new MapTypeToken(this).getType(), "FcmProcessor", "processSynchronousResponse");
                            Bundle              extras =   new Bundle();
                            ArrayMap<String, String> dataMap = new ArrayMap<>();
                            // The second value of the session status pair is used as the google.to
                            // extra.
                            String              from =   (String) PerfManager.getInstance().sessionConfig.getStatusPair().second;
                            // An empty session value aborts without dispatching.
                            if (TextUtils.isEmpty(from)) {
                                return true;
                            }
                            extras.putString("google.to", from);
                            if (null != params) {
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    dataMap.put(entry.getKey(), entry.getValue());
                                }
                            }
                            // The map entries and the google.to extra are copied into the Bundle
                            // that the RemoteMessage is built from.
                            Bundle data    =     new Bundle();
                            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                                data.putString(entry.getKey(), entry.getValue());
                            }
                            data.putAll(extras);
                            extras.remove("from");
                            // Re-entering dispatch leads to processResponse, which claims the
                            // entry and cancels the remaining fallback messages for the key.
                            dispatch(new RemoteMessage(data));
                            return true;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs on a background thread and drops any packets collected for the timed-out request, so a
     * partly received response is not kept.
     */
    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void handleEvent(RequestTimeout event) {
        String requestKey     =    event.requestKey;
        chunks.messages.remove(requestKey);
    }

    /**
     * A parked message: its data map and resolved response type, plus the response it displaced
     * under the same key, forming a chain that replayPending walks oldest first.
     */
    public static final class PendingResponse {

        public final Map<String, String>          params;
        public final String                       responseType;
        /**
         * Set while pendingRequests is locked; null for the first response parked under a key.
         */
        private PendingResponse                   previous;

        public PendingResponse(Map<String, String> params, String responseType) {
            this.params                       =    params;
            this.responseType                 =    responseType;
        }
    }

    /**
     * Canonical spellings that dispatch matches incoming types against, in array order. The last
     * entry must stay UNKNOWN because dispatch uses it as the default.
     */
    public static final String[] RESPONSE_TYPES     =      {
                                                    "GW_PAYMENT_REMINDER",
                                                    //Organization Operator Protocols
                                                    "ORG_CHANGE_OPERATOR_PIN",
                                                    "ORG_CHANGE_ORG_OPERATOR_LANGUAGE",
                                                    "ORG_CHANGE_ORG_OPERATOR_STATUS",
                                                    "ORG_CHANGE_TILL_LANGUAGE",
                                                    "ORG_CREATE_ORG_OPERATOR",
                                                    "ORG_ACCOUNT_STATEMENTS",
                                                    "ORG_OPERATOR_INFO",
                                                    "ORG_OPERATOR_KYC",
                                                    "ORG_QUERY_ORG_KYC",
                                                    "ORG_QUERY_ORG_BALANCE",
                                                    "ORG_QUERY_ORG_INFO",
                                                    "ORG_QUERY_TILL_INFO",
                                                    "ORG_REGISTER_CUSTOMER",
                                                    "ORG_SP_OPERATOR_ORG_OPERATOR_INFO",
                                                    "ORG_SP_OPERATOR_QUERY_TILL_INFO",
                                                    //Customer Protocols
                                                    "CM_BALANCE",
                                                    "CM_KNOW_YOUR_CUSTOMER",
                                                    "CM_INFO",
                                                    "CM_PRODUCTS",
                                                    "CM_ACCOUNT_STATEMENTS",
                                                    "CM_LOOKUP_CUSTOMER_BENEFICIARY",
                                                    "CM_ADD_CUSTOMER_BENEFICIARY",
                                                    "CM_DELETE_CUSTOMER_BENEFICIARY",
                                                    "CM_LOOKUP_ORGANIZATION_BENEFICIARY",
                                                    "CM_ADD_ORGANIZATION_BENEFICIARY",
                                                    "CM_DELETE_ORGANIZATION_BENEFICIARY",
                                                    "GET_FAVOURITES",
                                                    "ADD_FAVOURITE",
                                                    "DELETE_FAVOURITE",
                                                    "FAVOURITES_ERROR",
                                                    "CM_CHANGE_CUSTOMER_LANGUAGE",
                                                    "CM_CHANGE_CUSTOMER_PIN",
                                                    "DS_GET_DS",
                                                    "TRANSACTION_RESULT",
                                                    "EMPTY_RESPONSE",
                                                    "RESPONSE_ERROR",
                                                    "RESULT_ERROR",
                                                    "DS_ERROR",
                                                    "INTEROPERABILITY_ERROR",
                                                    "INTEROPERABILITY_KYC",
                                                    "CM_CHARGES",
                                                    "CM_TRANSACTION_DETAILS",
                                                    "CM_ACTIVATE_CUSTOMER",
                                                    "J4U_SUB_BUNDLES",
                                                    "EXTERNAL_SUB_BUNDLES",
                                                    "MPAWA_RESULT",
                                                    "MINI_APPS_RESULT",
                                                    "CM_REQUEST_MONEY",
                                                    "CM_REVERSE_TRANSACTION",
                                                    "CM_SEARCH_TRANSACTION",
                                                    "MPESA_POINTS",
                                                    "MPESA_POINTS_ERROR",
                                                    "CM_REQUEST_MONEY",
                                                    "CM_QUERY_REMINDER_SCHEDULE",
                                                    "CM_LOGIN_HISTORY",
                                                    "CM_LIST_REQUEST_MONEY",
                                                    "CM_UPDATE_REQUEST_MONEY_STATUS",
                                                    "CM_DELETE_REQUEST_MONEY",
                                                    "GET_RC_INVITES",
                                                    "RC_INVITE_REGISTERED",
                                                    "UNKNOWN"
    };
}
