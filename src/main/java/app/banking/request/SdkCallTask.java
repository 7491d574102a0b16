package app.banking.request;

import android.content.Context;

import app.config.network.Request;
import app.calllog.CallLogKt;
import app.calllog.GenericCallLog;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.ConfigState;
import app.config.core.SlowCallDetector;
import app.config2.Settings2;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.Collections;

/**
 * Class representing a single SDK call task. It registers the called method in the slow call detector and keeps the call log associated to the call.
 */
public abstract class SdkCallTask {

    /**
     * Only the first execute() on an instance does any work; later calls return at once.
     */
    public boolean mStarted = false;

    public char[] mSecret;
    public Settings2 mSessionContext;
    public ConfigState mConfigManager;
    public Request.RequestMethod mMethod;
    public ConfigActionSet mActionSet;
    public String mRequestTag;
    public Context mContext;
    public GenericCallLog mLog;

    /**
     * Main constructor of the SdkCallTask class
     *
     * @param method    A Request.RequestMethod enum instance representing the called method.
     * @param actionSet A ConfigActionSet instance representing the action set associated to this call.
     * @param tag       A String representing the tag of the call, used to match the registered call in the slow call detector.
     * @param secret    A String that is kept as a char array and written as request properties into the call log.
     * @param context   the current {@link Context} that may be needed for various purposes.
     */
    public SdkCallTask(Request.RequestMethod method, ConfigActionSet actionSet, String tag, String secret, Context context) {
        mMethod = method;
        mRequestTag = tag;
        mActionSet = actionSet;
        // secret must not be null, because toCharArray() on null throws NullPointerException
        // before the task exists.
        mSecret = secret.toCharArray();
        mContext = context;
    }

    /**
     * Method to run this current task by using the timeout value related to this current task SDK call
     */
    public void execute() {
        // check if the task has already been started and return immediately if it has
        if (mStarted) return;

        // mark the task as started
        mStarted = true;

        PerfManager mgr = PerfManager.getInstance();

        // get the settings 2 instance form the PerfManager class and keep a reference to it
        mSessionContext = mgr.sessionConfig;
        // get the config state instance from the PerfManager class and keep a reference to it
        mConfigManager = mgr.eventBuffer;

        // check if the slow call detector instance is already available
        SlowCallDetector detector = PerfManager.getInstance().slowCallDetector;
        // With no detector, only the PENDING call log is created.
        if (null != detector) {
            Request.RequestMethod method = mMethod;
            String tag = mRequestTag;
            // store the current method call data inside the SDK call timeout detector and (re)start its timeout
            detector.lock.writeLock().lock();
            try {
                String methodName = method.getMethodName();
                SlowCallDetector.PendingCall pendingCall = detector.pendingCalls.get(methodName);
                if (pendingCall == null) {
                    pendingCall = new SlowCallDetector.PendingCall(method, tag, null);
                    detector.pendingCalls.put(methodName, pendingCall);
                } else {
                    pendingCall.tag = tag;
                    // Drop the already queued message 0 first; otherwise the restarted call would
                    // carry two timers.
                    pendingCall.removeMessages(0);
                }
                // Android's sendEmptyMessageDelayed takes milliseconds, so detector.timeout is a
                // delay in ms.
                pendingCall.sendEmptyMessageDelayed(0, detector.timeout.intValue());
            } finally {
                detector.lock.writeLock().unlock();
            }
        }

        // create the call log associated to this task and add it to the call log manager in PENDING status
        mLog = CallLogKt.buildStatusLog("sdkCallLog", mMethod.getMethodName(), mRequestTag, null, GenericCallLog.CallStatus.PENDING, mContext);
        // The PENDING log is handed over before any SDK callback can arrive. onSuccess and
        // onFailure dereference mLog, so execute() must run first.
        mSessionContext.insertAll(Collections.singletonList(mLog), false);
    }

    /**
     * Method to populate and commit the call log associated to this request
     *
     * @param status the final status of the task
     */
    public void onSuccess(GenericCallLog.CallStatus status) {
        // check if the status information is available into the log entity and if not fill it with the current network configuration status
        // retrieve the connection status of the phone
        if (null == mLog.getNetworkStatusInfo()) {
            // Network info is filled only when absent, so a value set earlier is kept.
            int networkCallLogType = CommonUtils.getConnectionStatus(mContext, false);
            mLog.populate(networkCallLogType, mContext);
        }

        // populate the request properties section with the request properties from the current task
        mLog.setRequestProperties(String.valueOf(mSecret));

        // send the call log
        CallLogKt.sendLogSync(mLog, true);
    }

    /**
     * Method to remove the call from the slow call detector and to update the related call log with the response information
     *
     * @param status             the final status of the task
     * @param responseProperties the response properties associated to the SDK callback (if any; can be null)
     */
    public void onFailure(GenericCallLog.CallStatus status, String responseProperties) {
        // check if the slow call detector instance is already available
        SlowCallDetector detector = PerfManager.getInstance().slowCallDetector;
        // As in execute(), a missing detector only skips the detector bookkeeping.
        if (null != detector) {
            Request.RequestMethod method = mMethod;
            String tag = mRequestTag;
            // remove the current registered call from the slow call detector if it has the same tag
            detector.lock.writeLock().lock();
            try {
                String methodName = method.getMethodName();
                SlowCallDetector.PendingCall pendingCall = detector.pendingCalls.get(methodName);
                if (pendingCall != null) {
                    String watchedTag = pendingCall.tag;
                    // The entry is removed only when the tags match ignoring case, or both are
                    // null. A newer call of the same method has already overwritten the tag, so
                    // its timer survives an older call's failure.
                    if (watchedTag == null && tag == null || watchedTag != null && watchedTag.equalsIgnoreCase(tag)) {
                        detector.pendingCalls.remove(methodName);
                        pendingCall.removeMessages(0);
                    }
                }
            } finally {
                detector.lock.writeLock().unlock();
            }
        }

        // set the response time
        mLog.setResponseTime(System.currentTimeMillis());

        // set the status of the current call log
        mLog.setStatus(status);

        // update the log entity with the response properties
        mLog.setResponseProperties(responseProperties);
    }
}
