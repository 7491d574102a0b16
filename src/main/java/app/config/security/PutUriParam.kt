package app.config.security

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink

class PutUriParam(val uri: Uri): (DynamicLink.Builder) -> Unit {
    override fun invoke(builder: DynamicLink.Builder) : Unit {
        val param = uri
        builder.apply {
            // Sets the uri given to the constructor as the long link each time it is invoked.
            setLongLink(param)
        }
    }
}
