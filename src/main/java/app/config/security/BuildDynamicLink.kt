package app.config.security

import android.net.Uri
import kotlin.jvm.internal.Ref

class BuildDynamicLink(
    val link : Ref.ObjectRef<String>
    , val uriPrefix: String
    , val fallbackUrl: String
    , val bundleId: String
    , val iosAppId: String
) : (b.f.c.n.b_2) -> Unit {

    override fun invoke(builder: b.f.c.n.b_2) : Unit {
        // The element is read when invoked, so later changes to the reference are used.
        builder.c_3.putParcelable("link", Uri.parse(link.element))

        // Both patterns must match the whole prefix, with an optional https scheme and a host of
        // three or more characters.
        if(uriPrefix.matches(
                """(https:\/\/)?[a-z0-9]{3,}\.app\.goo\.gl$""".toRegex()
                )
            || uriPrefix.matches(
                """(https:\/\/)?[a-z0-9]{3,}\.page\.link$""".toRegex()
                )
        ) {
            builder.b_4.putString("domain", uriPrefix.replace("https://", ""))
        }
        // Set for every prefix, unchanged, whether or not it matched above.
        builder.b_4.putString("domainUriPrefix", uriPrefix)

        // The Android parameters only read the fallback url and add nothing to the bundle
        val androidParameters = b.f.c.n.a_2().apply {
            val fallback = fallbackUrl
        }
        builder.c_3.putAll(androidParameters.a)

        val iosParameters = b.f.c.n.c(bundleId).apply {
            // Puts iosAppId under "isi", alongside the bundleId passed to the constructor.
            a.putString("isi", iosAppId)
        }
        builder.c_3.putAll(iosParameters.a)
    }
}
