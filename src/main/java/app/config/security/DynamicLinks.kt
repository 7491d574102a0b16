package app.config.security

import android.net.Uri

object DynamicLinks : LoggingBase() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var baseUri: Uri

    abstract class ListenerAdapter : b.f.a.c.m.e<b.f.c.n.f>, b.f.a.c.m.d
}
