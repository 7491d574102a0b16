/*
 * Runs a request transport that first agrees a session AES key with a gateway over Diffie-Hellman,
 * then sends each request body encrypted under a fresh per-request AES key. isReady generates a DH
 * key pair from CryptoHelper's modulus and generator, sends its public value with sessionId
 * through config.queryContent, and derives aesKey from the gateway's reply. Until a session id
 * exists it stays registered on EventBus, and handleEvent supplies the id and restarts an
 * InitThread. sendRequest adds the headers, encrypts, wraps the key, signs, sends and decrypts;
 * performRequest turns the outcome into listener errors or posts a RequestManager.RequestEntry.
 */
package app.banking.request.session;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import app.fcm.FcmService.TokenHolder;
import api.model.response.BaseResponse;
import api.model.response.RequestSubmittedResult;
import app.api.request.base.BaseRequest;
import app.api.response.customer.ResponseCreator;
import app.config.network.Request;
import app.calllog.GenericCallLog;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.config.core.ServiceResult;
import app.config.event.SdkStatusEvent;
import app.config3.ErrorCodes;
import app.crypto2.CryptoHelper;
import app.crypto2.EncryptedPayload;
import app.miniapp.response.GatewayKeyResponse;
import app.miniapp.response.ResponseStatus;
import app.network.task.SdkListener;
import app.request.generic.GenericRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields state, sessionId, initialized, config, context, mainHandler, timeoutTask, initThread
 * and delegate are inherited from SdkSession; this class reads and writes them.
 */
public class WitHttpsConnector extends SdkSession {
    /**
     * Session key built in isReady from the first 32 bytes of the DH shared secret. It is cleared
     * at the start of every isReady call and stays null when agreement fails; sendRequest uses it
     * to encrypt each per-request AES key.
     */
    public SecretKeySpec aesKey;

    /**
     * Built lazily by getGson; sendSynchronous passes this field itself, not getGson(), to
     * ResponseCreator.
     */
    public Gson gson;

    public WitHttpsConnector(Context context2) {
        super(context2);
        this.delegate = new SdkRequestRouter(this, this.context);
    }

    @Override
    public void start(Context context2, BaseActionHandler baseActionHandler) {
        // Skips the call while state is already 1. setState(1) runs before the parent's start, so
        // status listeners see the new state first.
        if (this.state != 1) {
            setState(1);
            super.start(context2, baseActionHandler);
        }
    }

    @Override
    public synchronized boolean isReady() {
        // Under Robolectric the handshake is skipped and state set to 0, so no key exchange is
        // attempted.
        if (app.util2.AppUtils.isRobolectric()) {
            setState(0);
            return false;
        }
        System.currentTimeMillis();
        // Cleared first so every early return below leaves aesKey null and isReady reports false.
        this.aesKey = null;
        // With no session id there is nothing to pair with the public key; registering lets
        // handleEvent receive the sticky TokenHolder that supplies one.
        if (TextUtils.isEmpty(this.sessionId)) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            return false;
        }
        BigInteger bigInteger = CryptoHelper.modulus;
        KeyPair keyPair = null;
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("DH");
            // The third DHParameterSpec argument, 2048, is the private value length in bits; both
            // sides must share CryptoHelper's modulus and generator for the agreement to match.
            keyPairGenerator.initialize(new DHParameterSpec(CryptoHelper.modulus, CryptoHelper.generator, 2048));
            keyPair = keyPairGenerator.generateKeyPair();
        } catch (Exception unused) {
        }
        // Key generation failed, so the state is updated and the timeout task reposted through
        // scheduleRetry.
        if (keyPair == null) {
            scheduleRetry();
            return false;
        }
        // Exchange public keys with the gateway to derive the shared AES key
        Pair<? extends ServiceResult, GatewayKeyResponse> queryContent = this.config.queryContent(((DHPublicKey) keyPair.getPublic()).getY().toString(), this.sessionId);
        CommonUtils.pairToString(queryContent);
        // If the thread was interrupted during the blocking query, as handleEvent does to
        // initThread when the token changes, the result is dropped without a retry.
        if (Thread.currentThread().isInterrupted()) {
            return false;
        }
        // Any missing piece or an unsuccessful result counts as a failed handshake and schedules a
        // retry.
        if (queryContent == null || queryContent.first == null || queryContent.second == null || !queryContent.first.isSuccessful() || TextUtils.isEmpty(queryContent.second.getGwPublicKey())) {
            scheduleRetry();
            return false;
        }
        String gwPublicKey = queryContent.second.getGwPublicKey();
        PublicKey publicKey = null;
        try {
            // The gateway key is parsed as a base-10 BigInteger and rebuilt over the same modulus
            // and generator. A parse failure leaves publicKey null, so doPhase throws below and
            // aesKey stays null.
            publicKey = KeyFactory.getInstance("DiffieHellman").generatePublic(new DHPublicKeySpec(new BigInteger(gwPublicKey), CryptoHelper.modulus, CryptoHelper.generator));
        } catch (Exception unused2) {
        }
        SecretKeySpec secretKeySpec = null;
        PrivateKey privateKey = keyPair.getPrivate();
        try {
            KeyAgreement keyAgreement = KeyAgreement.getInstance("DH");
            keyAgreement.init(privateKey);
            keyAgreement.doPhase(publicKey, true);
            // A 2048-bit modulus yields a secret of up to 256 bytes; Arrays.copyOf keeps the first
            // 32 as a 256-bit AES key and would pad a shorter secret with zeros.
            secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyAgreement.generateSecret(), 32), "AES");
        } catch (Exception unused3) {
        }
        this.aesKey = secretKeySpec;
        // Once a handshake has run with a session id, the subscription is dropped, so later
        // TokenHolder events arrive only after isReady registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        System.currentTimeMillis();
        return this.aesKey != null;
    }

    @Override
    public void setState(int i) {
        this.state = i;
        // Posted sticky, so a subscriber that registers later still receives the latest state for
        // this transport.
        EventBus.getDefault().postSticky(new SdkStatusEvent(Request.Transport.WIT_HTTPS, i));
    }

    public final SecureResponse sendRequest(String url, BaseRequest baseRequest, String responseType, int attempt) {
        // GenericRequest bodies are sent as their raw payload; any other request is serialized
        // with getGson.
        String payload = baseRequest instanceof GenericRequest ? ((GenericRequest) baseRequest).payload : getGson().toJson(baseRequest);
        // The handshake runs lazily on the first send and again whenever initialized is null or
        // false, for example after performRequest resets it.
        if (!Boolean.TRUE.equals(this.initialized)) {
            this.initialized = Boolean.valueOf(isReady());
        }
        SecretKey secretKey = null;
        EncryptedPayload encryptedPayload = null;
        ContentValues headers = null;
        String encryptedBody = null;
        // Failures while building headers or encrypting are ignored; the request is then sent without a body
        try {
            if (baseRequest.params == null) {
                baseRequest.params = new ContentValues();
            }
            headers = baseRequest.params;
            // These headers are written into baseRequest.params itself, so a retry reuses the same
            // map and overwrites each key.
            headers.put("X-DEVICEID", PerfManager.getInstance().sessionConfig.getStoredValue("actkey"));
            headers.put("DEVICE-TOKEN", this.sessionId);
            headers.put("REQUEST-ID", baseRequest.getRequestId());
            if (!TextUtils.isEmpty(payload)) {
                BigInteger bigInteger = CryptoHelper.modulus;
                try {
                    // A new AES-256 key is made on every call, so every retry also encrypts under
                    // its own key.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                    keyGenerator.init(256);
                    secretKey = keyGenerator.generateKey();
                } catch (Exception unused) {
                }
                EncryptedPayload encrypt = CryptoHelper.encryptAes(payload.getBytes(), secretKey);
                encryptedPayload = encrypt;
                // The per-request key is wrapped under the session aesKey, so unwrapping it needs
                // the DH-derived key.
                EncryptedPayload encryptedKey = CryptoHelper.encryptAes(secretKey.getEncoded(), this.aesKey);
                String signature = null;
                try {
                    // HMAC-SHA256, keyed with the per-request key, over the body ciphertext
                    // followed by the request id, ties the encrypted body to this request id.
                    String signedText = encrypt.cipherText + baseRequest.getRequestId();
                    SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), "HmacSHA256");
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(secretKeySpec);
                    signature = CryptoHelper.base64Encode(mac.doFinal(signedText.getBytes("UTF-8")));
                } catch (Exception unused2) {
                }
                // H2 carries the body IV, H4 the wrapped-key IV, H1 the wrapped key and H3 the
                // signature.
                headers.put("H2", encrypt.iv);
                headers.put("H4", encryptedKey.iv);
                headers.put("H1", encryptedKey.cipherText);
                headers.put("H3", signature);
                encryptedBody = encrypt.cipherText;
            }
        } catch (Exception unused3) {
        }
        // encryptedBody stays null when the payload is empty, and only the headers are sent.
        Pair<? extends ServiceResult, String> sendRequest = this.config.sendRequest(baseRequest.getMethod(), url, encryptedBody, headers, "text/plain");
        if (sendRequest != null) {
            ServiceResult serviceResult = sendRequest.first;
            if (serviceResult == null) {
                return null;
            }
            // On ErrorCodes.ERROR_CODE with a body, the key is renegotiated and the whole request
            // rebuilt. performRequest starts at attempt 0, so attempts 0, 1 and 2 retry and
            // attempt 3 does not, giving at most four sends.
            if (ErrorCodes.ERROR_CODE.equals(serviceResult.getBusinessCode()) && sendRequest.second != null && attempt < 3 && isReady()) {
                return sendRequest(url, baseRequest, responseType, attempt + 1);
            }
            String decrypted = null;
            // Only successful replies to an encrypted request are decrypted, with the same
            // per-request key and body IV. If decryption returns null, the raw body is kept.
            if (encryptedPayload != null && serviceResult.isSuccessful()) {
                byte[] decryptAes = CryptoHelper.decryptAes(sendRequest.second, encryptedPayload.iv, secretKey);
                if (decryptAes != null) {
                    decrypted = new String(decryptAes);
                } else {
                    decrypted = sendRequest.second;
                }
            }
            String body = decrypted == null ? sendRequest.second : decrypted;
            sendRequest = new Pair<>(serviceResult, body);
        }
        // The per-request key and encrypted payload travel with the response because
        // performRequest hands them to RequestManager.RequestEntry.
        return new SecureResponse(sendRequest, secretKey, encryptedPayload);
    }

    public Pair<? extends ServiceResult, String> performRequest(String urlFormat, BaseRequest baseRequest, SdkListener sdkListener, String responseType) {
        System.currentTimeMillis();
        // urlFormat is a format string whose placeholder receives the fixed gateway base address.
        String format = String.format(urlFormat, new Object[]{"https://gateway.payments.example:444/api"});
        sdkListener.onStart();
        sdkListener.session = this;
        // The connection status is only recorded into the call log and doesn't affect whether the
        // request is sent.
        int connectionStatus = CommonUtils.getConnectionStatus(this.context, Boolean.FALSE);
        GenericCallLog callLog = sdkListener.callLog;
        if (callLog != null) {
            callLog.populate(connectionStatus, this.context);
        }
        // initialized is reset to null so the next send redoes the handshake. State becomes 0 when
        // login is required and 5 otherwise, and null is returned without calling onError.
        if (!isAvailable()) {
            this.initialized = null;
            if (CommonUtils.isLoginRequired(this.context)) {
                setState(0);
            } else {
                setState(5);
            }
            return null;
        }
        SecureResponse sendRequest = sendRequest(format, baseRequest, responseType, 0);
        // sendRequest returns null when the transport gave a result without a ServiceResult,
        // including from a retry; this is reported as HTTP code -100.
        if (sendRequest == null) {
            ResponseStatus responseStatus = new ResponseStatus();
            responseStatus.setHttpCode(-100);
            responseStatus.setMessage(ServiceResult.describeCode(-100));
            Pair<ResponseStatus, String> pair = new Pair<>(responseStatus, null);
            String httpCode = CommonUtils.toStringOrEmpty(((ServiceResult) pair.first).getHttpCode());
            String message = CommonUtils.toStringOrEmpty(((ServiceResult) pair.first).getMessage());
            CommonUtils.pairToString(pair);
            System.currentTimeMillis();
            sdkListener.onError(httpCode, message);
            return pair;
        }
        Pair response = sendRequest.response;
        Pair error = null;
        // Error selection: "-1" for a missing result or an exception while reading it, and "-7"
        // when a successful reply parses to null or says requestSubmitted is false. Otherwise the
        // business code is used, falling back to the HTTP code when it is empty.
        if (response == null || response.first == null) {
            String errorName = app.config.network.ResponseUtils.toErrorName("-1");
            error = new Pair("-1", errorName);
            CommonUtils.pairToString(response);
        } else {
            try {
                ServiceResult serviceResult = (ServiceResult) response.first;
                String body = CommonUtils.toStringOrEmpty(response.second);
                if (serviceResult.isSuccessful()) {
                    RequestSubmittedResult requestSubmittedResult = (RequestSubmittedResult) getGson().fromJson(body, RequestSubmittedResult.class);
                    // A null requestSubmitted is not an error here, but no entry is posted below
                    // either, so the listener gets neither onError nor an entry.
                    if (requestSubmittedResult == null || Boolean.FALSE.equals(requestSubmittedResult.getRequestSubmitted())) {
                        String errorName2 = app.config.network.ResponseUtils.toErrorName("-7");
                        error = new Pair("-7", errorName2);
                        CommonUtils.pairToString(response);
                    }
                } else {
                    String errorCode = CommonUtils.toStringOrEmpty(serviceResult.getBusinessCode());
                    if (TextUtils.isEmpty(errorCode)) {
                        errorCode = CommonUtils.toStringOrEmpty(serviceResult.getHttpCode());
                    }
                    error = new Pair(errorCode, CommonUtils.toStringOrEmpty(serviceResult.getMessage()));
                    CommonUtils.pairToString(response);
                }
            } catch (Exception unused) {
                String errorName3 = app.config.network.ResponseUtils.toErrorName("-1");
                error = new Pair("-1", errorName3);
                CommonUtils.pairToString(response);
            }
        }
        if (error == null) {
            CommonUtils.pairToString(response);
            System.currentTimeMillis();
            // The body is parsed again because the earlier result was local to the try block.
            RequestSubmittedResult requestSubmittedResult2 = (RequestSubmittedResult) getGson().fromJson(CommonUtils.toStringOrEmpty(response.second), RequestSubmittedResult.class);
            requestSubmittedResult2.getRequestSubmitted();
            // Only an explicit TRUE hands the request, listener and per-request key to
            // RequestManager via EventBus.
            if (Boolean.TRUE.equals(requestSubmittedResult2.getRequestSubmitted())) {
                RequestManager.RequestEntry requestEntry = new RequestManager.RequestEntry(baseRequest, sdkListener, sendRequest.payloadKey, sendRequest.encryptedPayload);
                EventBus.getDefault().post(requestEntry);
            }
        } else {
            CommonUtils.pairToString(response);
            System.currentTimeMillis();
            sdkListener.onError((String) error.first, (String) error.second);
        }
        return response;
    }

    public final Gson getGson() {
        // HTML escaping is disabled, so characters such as <, > and = stay literal in serialized
        // payloads.
        if (this.gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();
            this.gson = builder.create();
        }
        return this.gson;
    }

    public Pair<? extends ServiceResult, String> sendSynchronous(BaseRequest baseRequest, SdkListener sdkListener) {
        ResponseCreator responseCreator = new ResponseCreator();
        // The request's value serves as the URL format for performRequest.
        Pair<? extends ServiceResult, String> performRequest = performRequest(baseRequest.value, baseRequest, sdkListener, baseRequest.getRequestMethod().getMethodName());
        if (performRequest != null) {
            BaseResponse createResponse = responseCreator.createResponse(baseRequest.getRequestMethod(), performRequest.second, "synchronousWitSdkRequest", this.gson);
            // createResponse is null when the body can't be turned into a response. String.valueOf
            // turns a null business code into "null".
            if (!performRequest.first.isSuccessful() || createResponse == null) {
                sdkListener.onError(String.valueOf(performRequest.first.getBusinessCode()), performRequest.first.getMessage());
            } else {
                createResponse.setRequestId(baseRequest.getRequestId());
                createResponse.setResponseType(baseRequest.getRequestMethod().getMethodName());
                sdkListener.onResponse(createResponse);
            }
        } else {
            // performRequest returns null only when the session was unavailable, which is reported
            // as failure "-11".
            sdkListener.onFailure("-11");
        }
        return performRequest;
    }

    public final void scheduleRetry() {
        if (CommonUtils.isLoginRequired(this.context)) {
            setState(0);
        } else {
            setState(5);
        }
        // Removing the pending timeoutTask before posting it keeps a single queued run, and that
        // run happens as soon as the main thread is free.
        Handler handler = this.mainHandler;
        if (handler != null && this.timeoutTask != null) {
            handler.removeCallbacks(this.timeoutTask);
            this.mainHandler.post(this.timeoutTask);
        }
    }

    @Override
    public Request.Transport getType() {
        return Request.Transport.WIT_HTTPS;
    }

    /**
     * Sticky delivery means registering in isReady at once delivers the last posted token, on an
     * EventBus background thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void handleEvent(TokenHolder tokenHolder) {
        PerfManager.getInstance();
        // Only a changed token restarts the init thread. The running thread is interrupted and
        // joined first so two handshakes never overlap; if the join is interrupted, the flag is
        // restored and no new thread starts.
        if (this.sessionId == null || !this.sessionId.equals(tokenHolder.token)) {
            this.sessionId = tokenHolder.token;
            if (this.initThread != null) {
                this.initThread.interrupt();
                try {
                    this.initThread.join();
                    this.initThread = null;
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            this.initThread = new InitThread(false);
            this.initThread.start();
        }
    }

    @Override
    public int getResultCode() {
        // The result code is the current state value last set through setState.
        return this.state;
    }
}
