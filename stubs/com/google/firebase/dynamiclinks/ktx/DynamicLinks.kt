// Stand-in for firebase-dynamic-links-ktx, which no registry here serves: the four Kotlin helpers
// the app calls, three of them thin builders over the real firebase-dynamic-links Java API.
// shortLinkAsync stands in for Firebase's short-link server, which has shut down (the real
// buildShortDynamicLink never completes here): it keeps each long link under a short key of the
// long link's own domain, in this process.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

fun FirebaseDynamicLinks.dynamicLink(init: DynamicLink.Builder.() -> Unit): DynamicLink =
    createDynamicLink().apply(init).buildDynamicLink()

fun FirebaseDynamicLinks.shortLinkAsync(init: ShortLinkRequest.() -> Unit): Task<ShortDynamicLink> {
    val longLink = ShortLinkRequest().apply(init).longLink ?: return Tasks.forException(IllegalArgumentException("no long link"))
    val key = synchronized(shortLinks) {
        shortLinks.indexOf(longLink).takeIf { it >= 0 } ?: shortLinks.size.also { shortLinks.add(longLink) }
    }
    val shortLink = Uri.Builder().scheme(longLink.scheme).authority(longLink.authority).path((key + 1).toString(36)).build()
    return Tasks.forResult(object : ShortDynamicLink {
        override fun getShortLink(): Uri = shortLink
        override fun getPreviewLink(): Uri = shortLink.buildUpon().appendQueryParameter("d", "1").build()
        override fun getWarnings(): List<ShortDynamicLink.Warning> = emptyList()
    })
}

/** The long links shortened so far; a short link's key is its position plus one, in base 36. */
private val shortLinks = mutableListOf<Uri>()

/** What a short-link request carries: the long dynamic link to shorten. */
class ShortLinkRequest {
    internal var longLink: Uri? = null

    fun setLongLink(link: Uri) {
        longLink = link
    }
}

fun DynamicLink.Builder.androidParameters(packageName: String, init: DynamicLink.AndroidParameters.Builder.() -> Unit) {
    setAndroidParameters(DynamicLink.AndroidParameters.Builder(packageName).apply(init).build())
}

fun DynamicLink.Builder.iosParameters(bundleId: String, init: DynamicLink.IosParameters.Builder.() -> Unit) {
    setIosParameters(DynamicLink.IosParameters.Builder(bundleId).apply(init).build())
}
