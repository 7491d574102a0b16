package app.config.security

import android.net.Uri

class PutUriParam(val uri: Uri): (b.f.c.n.b_2) -> Unit {
    override fun invoke(builder: b.f.c.n.b_2) : Unit {
        val param = uri
        builder.apply {
            // Stores the uri given to the constructor under the "dynamicLink" key each time it is
            // invoked.
            b_4.putParcelable("dynamicLink", param)
        }
    }
}
