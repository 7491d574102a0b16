package start

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Host stand-in for Play services' SMS retriever (a device part, registered in robolectric.properties): the
 * served client (its SmsRetrieverClient implementation) asks the Play services process to start listening,
 * which the host does not run; here the start succeeds, and [deliver] is Play services handing the app the
 * SMS it then receives: the SMS_RETRIEVED broadcast with the message, once per start.
 */
@Implements(className = "com.google.android.gms.internal.auth-api-phone.zzj", isInAndroidSdk = false)
class ShadowSmsRetriever {

    @Implementation
    fun startSmsRetriever(): Task<Void> {
        started = true
        return Tasks.forResult(null)
    }

    companion object {
        @Volatile
        private var started = false

        @Resetter
        @JvmStatic
        fun reset() {
            started = false
        }

        /** Broadcasts [message] as retrieved, if the app started the retriever since the last one; false if not. */
        fun deliver(context: Context, message: String): Boolean {
            if (!started) return false
            started = false
            context.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                    .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                    .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message))
            return true
        }
    }
}
