package app.config.security

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

object DynamicLinks : LoggingBase() {

    /**
     * The last dynamic link the app was opened with; null once it has been handled.
     */
    var baseUri: Uri? = null

    abstract class ListenerAdapter : OnSuccessListener<PendingDynamicLinkData>, OnFailureListener
}
