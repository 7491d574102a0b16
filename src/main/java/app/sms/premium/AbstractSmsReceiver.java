package app.sms.premium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Pair;

import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import app.codes.MessageType;
import app.protocol.request.SecureChannelNegotiationRequest;
import app.util2.AppUtils;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.banking.request.session.WitSmsSessionManager;
import app.config2.Settings2;
import app.sms.premium.listener.ResultListener;
import app.sms.premium.message.ParsedMessage;
import app.sms.premium.message.UnknownMessage;
import app.sms.premium.message.VoucherMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Base receiver for incoming SMS. Subclasses supply the sender and body through extractMessage and
 * the flag through shouldProcess. That flag picks the parsing path and decides whether the
 * broadcast is aborted.
 */
public abstract class AbstractSmsReceiver extends BroadcastReceiver {

    public String name;
    public String expectedAction;

    public AbstractSmsReceiver(String name, String expectedAction) {
        this.name = name;
        this.expectedAction = expectedAction;
    }

    public abstract Pair<String, byte[]> extractMessage(Context context, Intent intent);
    public abstract boolean shouldProcess();

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        System.currentTimeMillis();
        if (null == intent) {
            return;
        }
        final String action = intent.getAction();
        // equalsIgnoreCase returns false for a null argument, so an intent with no action stops
        // here. expectedAction itself must be non-null.
        if (!expectedAction.equalsIgnoreCase(action)) {
            return;
        }

        // goAsync keeps the broadcast pending after onReceive returns. It is released only by
        // result.finish in onPostExecute, so doInBackground must return on every path.
        final PendingResult result = goAsync();

        SmsProcessTask smsProcessTask = new SmsProcessTask(result, intent, context);
        smsProcessTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        System.currentTimeMillis();
    }

    // -------------------------------------------------------------------------------------------

    public static class SmsProcessTask extends AsyncTask<AbstractSmsReceiver, Object, Boolean> {

        public final PendingResult result;
        public final Intent intent;
        /**
         * Held weakly so the task does not keep the context alive. If it has been collected, the
         * message is dropped and the broadcast is not aborted.
         */
        public final WeakReference<Context> contextRef;
        public long startTime;

        private SmsProcessTask(PendingResult result,
                               final Intent intent,
                               final Context context) {
            this.result = result;
            this.intent = intent;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Boolean doInBackground(AbstractSmsReceiver... params) {
            startTime = System.currentTimeMillis();
            // do on background thread
            boolean loginRequired = params[0].shouldProcess();

            final Context context;
            if (null == (context = contextRef.get())) {
                System.currentTimeMillis();
                return false;
            }
            final Pair<String, byte[]> message = params[0].extractMessage(context, intent);

            boolean swl = false;
            if (null != message) {
                // Both a sender and a non-empty body are required.
                if (null != message.first && null != message.second && ((byte[]) message.second).length > 0) {
                    final String sender = (String) message.first;
                    Settings2 config = PerfManager.getInstance().sessionConfig;
                    if (null != config) {
                        final List<String> smsWhitelist = config.getSwlList();
                        CommonUtils.joinWithCommas(smsWhitelist);
                        // Only senders on the session whitelist are processed. Without a session
                        // config, every message is rejected.
                        if (smsWhitelist.contains(sender)) {
                            swl = true;
                        }
                    }
                }
            }
            // Returning false leaves the broadcast to continue to other receivers.
            if (!swl) {
                System.currentTimeMillis();
                return false;
            }

            final SmsResponseHandler sampler = PerfManager.getInstance().contextSampler;
            if (null == sampler) {
                return false;
            }
            final byte[] messageData = ((byte[]) message.second);
            if (messageData == null) {
                System.currentTimeMillis();
                return loginRequired;
            }
            System.currentTimeMillis();

            // With login required, the body is parsed as a binary secure-channel message.
            // Otherwise it is decoded as text and matched against the configured patterns.
            if (loginRequired && CommonUtils.isLoginRequired(sampler.context)) {
                BaseActionHandler handler = PerfManager.getInstance().traceConfig;
                WitSmsSessionManager smsSessionManager = handler != null ? handler.smsHelper : null;

                boolean isActive = false;
                if (smsSessionManager != null) {
                    // the secure channel is only used in session states 1 and 2
                    final int smsSessionState = smsSessionManager.getResultCode();
                    // Any other state, or no session manager, skips secure-channel parsing.
                    isActive = smsSessionState == 2 ||
                            smsSessionState == 1;
                }
                boolean processedSc = false;
                if (isActive) {
                    Arrays.toString(messageData);
                    final SmsSession smsSession = SmsSession.getSession(PerfManager.getInstance().sessionConfig.getCarrier());
                    try {
                        BaseMessage response = smsSession.parseMessage(messageData);
                        response.getMessageId();
                        MessageType msgType = response.messageType;

                        if (msgType == MessageType.SC_NEGOTIATION) {
                            // After the key exchange the state is set to 2, one of the two active
                            // states checked above.
                            SecureChannelNegotiationRequest reply = smsSession.handleKeyExchange((SecureChannelNegotiationRequest) response);
                            // The gateway derives the channel key from the app's own key in the reply.
                            if (reply != null) {
                                SmsManager.getDefault().sendDataMessage(message.first, null, WitSmsSessionManager.DATA_SMS_PORT, smsSession.encodeMessage(reply), null, null);
                            }
                            PerfManager.getInstance().traceConfig.smsHelper.setState(2);
                            processedSc = true;
                        } else {
                            // Consumes the pending request whose id matches the message id. False
                            // means no listener took it.
                            processedSc = sampler.dispatchResponse(response, msgType);
                        }
                    } catch (Exception ex) {
                        Arrays.toString(messageData);
                    }
                }

                if (!processedSc) {
                    Arrays.toString(messageData);
                    AppUtils.bytesToHex(messageData);
                }

            } else {

                // Decoded with the platform default charset.
                final String message7 = new String(messageData);
                Iterator<Map.Entry<String, List<Matcher>>> iterator = sampler.patternsByKey.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<Matcher>> x = iterator.next();
                    final String key = x.getKey();
                    final ResultListener listener = sampler.handlersByKey.get(key);
                    if (null == listener) {
                        continue;
                    }
                    final List<Matcher> patterns = x.getValue();
                    ArrayList<String> matchedItems = null;
                    for (Matcher r : patterns) {
                        // These matchers are shared through the handler's map. Each is rebound to
                        // this body before find.
                        r.reset(message7);
                        r.pattern().toString();
                        if (r.find()) {
                            // Group 0, the whole match, is skipped. A pattern with two groups
                            // gives groupCount 2, so c is 3 and groups 1 and 2 are collected. When
                            // several patterns in one key match, the last one replaces the earlier
                            // list.
                            matchedItems = new ArrayList<String>();
                            int c = r.groupCount() + 1;
                            for (int i = 1; i < c; i++) {
                                String item = r.group(i);
                                matchedItems.add(item);
                            }
                        }
                    }
                    // A match without capture groups gives an empty list and counts as no match.
                    // Only the first key with items delivers, and HashMap iteration order decides
                    // which key that is.
                    if (AppUtils.sizeOfCollection(matchedItems) > 0) {
                        ParsedMessage parsedMessage;
                        // Key "2" yields a voucher message. Every other key, including null,
                        // yields an unknown message.
                        if (null == key) {
                            parsedMessage = new UnknownMessage();
                        } else if ("2".equals(key)) {
                            parsedMessage = new VoucherMessage();
                        } else {
                            parsedMessage = new UnknownMessage();
                        }
                        parsedMessage.parseContent(matchedItems);
                        listener.getClass().getSimpleName();
                        listener.onResult(parsedMessage);
                        break;
                    }
                }
            }
            System.currentTimeMillis();
            System.currentTimeMillis();
            // Past the whitelist check, this flag is the result on both paths, so it alone decides
            // whether the broadcast is aborted.
            return loginRequired;
        }

        @Override
        public void onPostExecute(Boolean result1) {
            if (result1) {
                // prevent others from receiving
                result.abortBroadcast();
            }
            // Always called, releasing the hold taken by goAsync.
            result.finish();
            System.currentTimeMillis();
        }
    }
}
