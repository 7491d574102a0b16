package app.config.security

import android.net.Uri

object DynamicLinks : LoggingBase() {

    /**
     * The last dynamic link the app was opened with; null once it has been handled.
     */
    var baseUri: Uri? = null

    abstract class ListenerAdapter : b.f.a.c.m.e<b.f.c.n.f>, b.f.a.c.m.d
}
