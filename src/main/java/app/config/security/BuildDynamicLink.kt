package app.config.security

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import kotlin.jvm.internal.Ref

class BuildDynamicLink(
    val link : Ref.ObjectRef<String>
    , val uriPrefix: String
    , val fallbackUrl: String
    , val bundleId: String
    , val iosAppId: String
) : (DynamicLink.Builder) -> Unit {

    override fun invoke(builder: DynamicLink.Builder) : Unit {
        // The element is read when invoked, so later changes to the reference are used.
        builder.setLink(Uri.parse(link.element))

        // The prefix is set unchanged; a goo.gl or page.link host also becomes the domain.
        builder.setDomainUriPrefix(uriPrefix)

        // The fallback url is where the link opens when the app is not installed.
        val androidParameters = DynamicLink.AndroidParameters.Builder().apply {
            setFallbackUrl(Uri.parse(fallbackUrl))
        }
        builder.setAndroidParameters(androidParameters.build())

        val iosParameters = DynamicLink.IosParameters.Builder(bundleId).apply {
            // The App Store id goes alongside the bundleId passed to the constructor.
            setAppStoreId(iosAppId)
        }
        builder.setIosParameters(iosParameters.build())
    }
}
