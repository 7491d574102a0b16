package app.banking.request.session;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.api.request.base.BaseRequest;
import app.config.network.Request;
import app.config.network.RequestHandler;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.config.core.ServiceResult;
import app.config2.Settings2;
import app.crypto2.EncryptedPayload;
import app.network.task.SdkListener;

import java.util.Objects;

import javax.crypto.SecretKey;

/**
 * Abstract class representing a generic SDK session.
 * It forwards the requests to its {@link RequestSender} delegate and watches the initialization of the
 * backing SDK, which fails when the initialization timeout expires.
 */
public abstract class SdkSession implements RequestHandler {

    // define an integer representing the current initialization status of this current SDK session
    public int state;

    // define the threads and the task in charge of handling this current request logic
    public InitThread initThread;
    /**
     * Main-looper handler that carries timeoutTask. It stays null until start() passes the session
     * config check.
     */
    public Handler mainHandler;
    /**
     * Nulled by release() and InitThread.interrupt(). Every removal site checks it for null first.
     */
    public TimeoutTask timeoutTask;

    // define the variable in charge of keeping a mark on when the request initiated
    public long startTime;

    // a boolean value representing the final state of the current initialization process
    public volatile Boolean initialized;

    public Context context;
    public BaseActionHandler config;

    public ContentValues pendingValues;

    /**
     * The current session ID associated to this current initialization process
     */
    public String sessionId;

    // the delegate class that is in charge of the request execution
    public RequestSender delegate;

    /**
     * Main constructor of the SdkSession class. It sets the initial status of this session.
     *
     * @param context the current application context
     */
    public SdkSession(Context context) {
        // setState is abstract and runs here during construction, so a subclass override must not
        // rely on the subclass's own fields being initialized yet.
        this.context = context;

        // set the initial status
        setState(0);
    }

    /**
     * Method to start the initialization process of the current session. The method starts i) a thread that checks the readiness of the backing SDK and
     * ii) a delayed task that handles the expiry of the initialization timeout. It also retrieves the session ID from the session config (if any).
     *
     * @param context the current application context
     * @param config  the configuration instance
     */
    public void start(Context context, BaseActionHandler config) {

        // store into the mStartTime class level variable the starting time of this current SDK session
        startTime = System.currentTimeMillis();

        this.context = context;
        this.config = config;

        // retrieve the session config helper
        Settings2 sessionConfig = PerfManager.getInstance().sessionConfig;
        // With no session config, start() returns after storing startTime, context and config. No
        // thread or timeout is started, initialized stays null, and awaitInitialization waits out
        // the whole timeout and then returns false.
        if (null == sessionConfig) {
            return;
        }

        // grab from the session config the unique session identifier
        sessionId = (String) sessionConfig.getStatusPair().second;

        // create and start the initialization thread; for an SMS session it only checks the readiness
        initThread = new InitThread(Request.Transport.WIT_SMS.equals(getType()));
        // The thread starts before mainHandler and timeoutTask are assigned. A fast run() may
        // therefore find them null, skip the cancel, and leave the timeout task to fire later; it
        // then returns early if initialized is true.
        initThread.start();

        // initialize the main handler used to schedule the timeout task
        mainHandler = new Handler(Looper.getMainLooper());

        // create the task that is going to handle any potential failure related to this current SDK session initialization
        timeoutTask = new TimeoutTask();

        // set a time for the timeout related to this current initialization checking operation.
        int timeout = AppConfig.getIntValue("TIMEOUT_SDK_INIT");
        // TIMEOUT_SDK_INIT is read in milliseconds. awaitInitialization measures the same key from
        // startTime, so both give up at about the same moment.
        mainHandler.postDelayed(timeoutTask, timeout);
    }

    /**
     * Checks whether the backing SDK is ready
     *
     * @return boolean ready state
     */
    public abstract boolean isReady();

    /**
     * Method to perform a wait on the current thread until the SDK session is initialized or until the time out is expired
     *
     * @return <code>true</code> if the SDK session is initialized, <code>false</code> otherwise
     */
    public boolean awaitInitialization() {

        // check if it has already been initialized and return immediately
        if (Boolean.TRUE.equals(initialized)) {
            return true;
        }

        // retrieve the timeout value for the current SDK session
        Integer timeout = AppConfig.getIntValue("TIMEOUT_SDK_INIT");

        // Polls every 250 ms until startTime plus the timeout, blocking the calling thread. For
        // example, with a 5000 ms timeout called 1000 ms after start, the loop runs up to 4000 /
        // 250 = 16 times. An interrupt ends the wait and stays set on the calling thread.
        while (System.currentTimeMillis() - startTime < timeout.intValue()) {
            if (Boolean.TRUE.equals(initialized)) {
                return true;
            }
            try {
                Thread.sleep(250L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return Boolean.TRUE.equals(initialized);
            }
        }

        // A final read catches a result written during the last sleep.
        return Boolean.TRUE.equals(initialized);
    }

    /**
     * Whether the session can carry a request now: waits, at most until the initialization timeout,
     * for the initialization to succeed.
     */
    public boolean isAvailable() {
        return awaitInitialization();
    }

    /**
     * Method to clean any running thread used by this session to perform its work
     */
    public void release() {
        // check if there actually is an handler carrying the timeout task and remove it
        if (mainHandler != null && timeoutTask != null) {
            // Any number of calls is allowed; later calls find the fields null and skip them.
            mainHandler.removeCallbacks(timeoutTask);
        }
        // set a null reference to the timeout task
        timeoutTask = null;

        // check if an initialization thread is still running and interrupt it
        if (initThread != null && initThread.isAlive()) {
            // The overridden interrupt() also cancels the timeout callback.
            initThread.interrupt();
        }

        // set a null reference to the initialization thread
        initThread = null;

        // unregister this session from the event bus if it is registered
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets the state of the current SDK session
     *
     * @param state the state into which the current SDK session must be moved
     */
    public abstract void setState(int state);

    /**
     * Method to check if a call of the specified method is still pending in the slow call detector
     *
     * @param method The name of the method to check
     * @return <code>true</code> if a call of the method is pending, <code>false</code> otherwise
     */
    public boolean isBlocked(String method) {
        // Unlike SdkCallTask, this dereferences the detector with no null check, so it requires
        // PerfManager to hold one.
        return PerfManager.getInstance().slowCallDetector.contains(method);
    }

    /**
     * Every send* method forwards unchanged to delegate, which must be assigned before the first
     * request.
     */
    @Override
    public void sendQueryBalance(BaseRequest request, SdkListener listener) {
        delegate.sendQueryBalance(request, listener);
    }

    @Override
    public void sendQueryMiniStatement(BaseRequest request, SdkListener listener) {
        delegate.sendQueryMiniStatement(request, listener);
    }

    @Override
    public void sendTransferFunds(BaseRequest request, SdkListener listener) {
        delegate.sendTransferFunds(request, listener);
    }

    @Override
    public void sendBuyAirtime(BaseRequest request, SdkListener listener) {
        delegate.sendBuyAirtime(request, listener);
    }

    @Override
    public void sendPayBill(BaseRequest request, SdkListener listener) {
        delegate.sendPayBill(request, listener);
    }

    @Override
    public void sendBuyGoods(BaseRequest request, SdkListener listener) {
        delegate.sendBuyGoods(request, listener);
    }

    @Override
    public void sendWithdrawCash(BaseRequest request, SdkListener listener) {
        delegate.sendWithdrawCash(request, listener);
    }

    @Override
    public void sendDepositCash(BaseRequest request, SdkListener listener) {
        delegate.sendDepositCash(request, listener);
    }

    @Override
    public void sendChangePin(BaseRequest request, SdkListener listener) {
        delegate.sendChangePin(request, listener);
    }

    @Override
    public void sendResetPin(BaseRequest request, SdkListener listener) {
        delegate.sendResetPin(request, listener);
    }

    @Override
    public void sendQueryTransactionStatus(BaseRequest request, SdkListener listener) {
        delegate.sendQueryTransactionStatus(request, listener);
    }

    @Override
    public void sendReverseTransaction(BaseRequest request, SdkListener listener) {
        delegate.sendReverseTransaction(request, listener);
    }

    @Override
    public void sendLookUpOrganizationBeneficiary(BaseRequest request, SdkListener listener) {
        delegate.sendLookUpOrganizationBeneficiary(request, listener);
    }

    @Override
    public void sendLookUpAgent(BaseRequest request, SdkListener listener) {
        delegate.sendLookUpAgent(request, listener);
    }

    @Override
    public void sendLookUpMerchant(BaseRequest request, SdkListener listener) {
        delegate.sendLookUpMerchant(request, listener);
    }

    @Override
    public void sendQueryFees(BaseRequest request, SdkListener listener) {
        delegate.sendQueryFees(request, listener);
    }

    @Override
    public void sendQueryLimits(BaseRequest request, SdkListener listener) {
        delegate.sendQueryLimits(request, listener);
    }

    @Override
    public void sendRegisterCustomer(BaseRequest request, SdkListener listener) {
        delegate.sendRegisterCustomer(request, listener);
    }

    @Override
    public void sendUpdateCustomer(BaseRequest request, SdkListener listener) {
        delegate.sendUpdateCustomer(request, listener);
    }

    @Override
    public void sendRequestLoan(BaseRequest request, SdkListener listener) {
        delegate.sendRequestLoan(request, listener);
    }

    @Override
    public void sendRepayLoan(BaseRequest request, SdkListener listener) {
        delegate.sendRepayLoan(request, listener);
    }

    @Override
    public void sendQueryLoanBalance(BaseRequest request, SdkListener listener) {
        delegate.sendQueryLoanBalance(request, listener);
    }

    @Override
    public void sendSaveFunds(BaseRequest request, SdkListener listener) {
        delegate.sendSaveFunds(request, listener);
    }

    @Override
    public void sendWithdrawSavings(BaseRequest request, SdkListener listener) {
        delegate.sendWithdrawSavings(request, listener);
    }

    @Override
    public void sendQuerySavingsBalance(BaseRequest request, SdkListener listener) {
        delegate.sendQuerySavingsBalance(request, listener);
    }

    @Override
    public void sendQueryAccounts(BaseRequest request, SdkListener listener) {
        delegate.sendQueryAccounts(request, listener);
    }

    @Override
    public void sendQueryCustomerKyc(BaseRequest request, SdkListener listener) {
        delegate.sendQueryCustomerKyc(request, listener);
    }

    @Override
    public void sendQueryTransactions(BaseRequest request, SdkListener listener) {
        delegate.sendQueryTransactions(request, listener);
    }

    @Override
    public void sendRequestStatement(BaseRequest request, SdkListener listener) {
        delegate.sendRequestStatement(request, listener);
    }

    @Override
    public void sendValidatePin(BaseRequest request, SdkListener listener) {
        delegate.sendValidatePin(request, listener);
    }

    @Override
    public void sendQueryCustomerInfo(BaseRequest request, SdkListener listener) {
        delegate.sendQueryCustomerInfo(request, listener);
    }

    @Override
    public void sendCreatePin(BaseRequest request, SdkListener listener) {
        delegate.sendCreatePin(request, listener);
    }

    @Override
    public void sendOptIn(BaseRequest request, SdkListener listener) {
        delegate.sendOptIn(request, listener);
    }

    @Override
    public void sendOptOut(BaseRequest request, SdkListener listener) {
        delegate.sendOptOut(request, listener);
    }

    @Override
    public void sendQueryNotifications(BaseRequest request, SdkListener listener) {
        delegate.sendQueryNotifications(request, listener);
    }

    @Override
    public void sendTransferToBank(BaseRequest request, SdkListener listener) {
        delegate.sendTransferToBank(request, listener);
    }

    @Override
    public void sendTransferFromBank(BaseRequest request, SdkListener listener) {
        delegate.sendTransferFromBank(request, listener);
    }

    @Override
    public void sendPayInvoice(BaseRequest request, SdkListener listener) {
        delegate.sendPayInvoice(request, listener);
    }

    @Override
    public void sendRequestPayment(BaseRequest request, SdkListener listener) {
        delegate.sendRequestPayment(request, listener);
    }

    @Override
    public void sendApprovePayment(BaseRequest request, SdkListener listener) {
        delegate.sendApprovePayment(request, listener);
    }

    /**
     * Returns the readable representation of this SDK session object
     *
     * @return the string representing this SDK implementation
     */
    @Override
    public String toString() {
        // getType() is abstract; state is printed as its raw integer.
        return String.format("Nova SDK: %s, Status: %s", getType().getStringRepresentation(), state);
    }

    @Override
    public void sendRejectPayment(BaseRequest request, SdkListener listener) {
        delegate.sendRejectPayment(request, listener);
    }

    @Override
    public void sendQueryPendingPayments(BaseRequest request, SdkListener listener) {
        delegate.sendQueryPendingPayments(request, listener);
    }

    @Override
    public void sendLinkAccount(BaseRequest request, SdkListener listener) {
        delegate.sendLinkAccount(request, listener);
    }

    @Override
    public void sendUnlinkAccount(BaseRequest request, SdkListener listener) {
        delegate.sendUnlinkAccount(request, listener);
    }

    @Override
    public void sendLookUpCustomerBeneficiary(BaseRequest request, SdkListener listener) {
        delegate.sendLookUpCustomerBeneficiary(request, listener);
    }

    @Override
    public void sendQueryProfile(BaseRequest request, SdkListener listener) {
        delegate.sendQueryProfile(request, listener);
    }

    /**
     * Class representing a task that is executed when the SDK initialization process has exceeded the timeout and it has actually not yet resulted in a
     * successful initialization
     */
    public class TimeoutTask implements Runnable {

        /**
         * Runs on the main thread once TIMEOUT_SDK_INIT elapses. A null or false initialized both
         * count as not initialized.
         */
        @Override
        public void run() {
            // check whether the SDK initialization process is not already in success status
            if (Boolean.TRUE.equals(initialized)) {
                // return immediately
                return;
            }

            // retrieve the current carrier code from the session config object
            Settings2 sessionConfig = PerfManager.getInstance().sessionConfig;
            // Requires the session config to still be present when the task fires.
            String carrier = sessionConfig.getCarrier();

            // State 0 is chosen only when login is required and a carrier is known; every other
            // case sets 4.
            if (CommonUtils.isLoginRequired(context) && !TextUtils.isEmpty(carrier)) {
                // if the login is required and the carrier is valid set the initial state again
                setState(0);
            } else {
                // set the state to be failed
                setState(4);
            }
        }
    }

    /**
     * Thread that is in charge of checking the readiness of the SDK
     */
    public class InitThread extends Thread {

        // a boolean variable that keep track of the type of SDK implementation
        public final boolean checkOnly;

        /**
         * Main constructor of the InitThread class
         *
         * @param checkOnly set to <code>true</code> if the readiness of the related SDK must only be checked, <code>false</code> otherwise
         */
        public InitThread(boolean checkOnly) {
            this.checkOnly = checkOnly;
        }

        /**
         * Overridden so that any interrupt, not only release(), also stops the pending timeout
         * from changing the state.
         */
        @Override
        public void interrupt() {
            // method call the current thread interrupt
            super.interrupt();

            // check if there actually is an handler carrying the timeout task and remove it
            if (mainHandler != null && timeoutTask != null) {
                mainHandler.removeCallbacks(timeoutTask);
            }

            // set a null reference to the task, so to maintain a unique operating mode
            timeoutTask = null;
        }

        /**
         * isReady() is called once, on this thread, not on the main thread.
         */
        @Override
        public void run() {
            // check the readiness of the backing SDK
            boolean initialized = isReady();

            // differentiate between the actual initialization and the checking operation
            if (checkOnly) {
                // a ready check-only session requires its configuration handler
                if (initialized) {
                    // Throws NullPointerException on this thread when config was not set, and only
                    // when the SDK reports ready.
                    Objects.requireNonNull(config);
                }
                // This branch leaves initialized and the timeout task untouched.
                return;
            }

            // check if there actually is an handler carrying the timeout task and remove it
            if (initialized && mainHandler != null && timeoutTask != null) {
                // Cancelled only when ready. When isReady() is false the posted TimeoutTask still
                // runs and moves the session out of its initial state.
                mainHandler.removeCallbacks(timeoutTask);
            }

            // update the value of the initialized flag class variable
            SdkSession.this.initialized = initialized;

            // check if the initialization status value is true
            if (initialized) {
                // set to ready the sdk status
                config.sdkHelper.setState(2);
            }
        }
    }

    /**
     * Class holding a response together with the payload key and the encrypted payload of its secure channel
     */
    public class SecureResponse {

        // the response associated to this secure response
        public Pair<? extends ServiceResult, String> response;

        // the clear secret key used to create the payload value
        public SecretKey payloadKey;

        // the encrypted payload
        public EncryptedPayload encryptedPayload;

        /**
         * Main constructor of the SecureResponse class
         *
         * @param aResponse        the response associated to this secure response
         * @param aPayloadKey      the secret key instance used to generate the payload
         * @param aEncryptedObject the {@link EncryptedPayload} instance representing the encryptedPayload
         */
        public SecureResponse(Pair<? extends ServiceResult, String> aResponse, SecretKey aPayloadKey, EncryptedPayload aEncryptedObject) {
            // Stores the given references as they are.
            response = aResponse;
            payloadKey = aPayloadKey;
            encryptedPayload = aEncryptedObject;
        }

        @Override
        public String toString() {
            // %n is the platform line separator, so each field is printed on its own line.
            return String.format("mResponse=%s%nmSecureChannelPayloadKey=%s%nmSecureChannelEncryptedPayload=%s",
                    CommonUtils.pairToString(response),
                    payloadKey, encryptedPayload);
        }
    }
}
