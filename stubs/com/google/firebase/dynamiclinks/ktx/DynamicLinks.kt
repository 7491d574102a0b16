// Stand-in for firebase-dynamic-links-ktx, which no registry here serves: the four Kotlin helpers
// the app calls, each a thin builder over the real firebase-dynamic-links Java API.
package com.google.firebase.dynamiclinks.ktx

import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

fun FirebaseDynamicLinks.dynamicLink(init: DynamicLink.Builder.() -> Unit): DynamicLink =
    createDynamicLink().apply(init).buildDynamicLink()

fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLink.Builder.() -> Unit): Task<ShortDynamicLink> =
    createDynamicLink().apply(init).buildShortDynamicLink()

fun DynamicLink.Builder.androidParameters(packageName: String, init: DynamicLink.AndroidParameters.Builder.() -> Unit) {
    setAndroidParameters(DynamicLink.AndroidParameters.Builder(packageName).apply(init).build())
}

fun DynamicLink.Builder.iosParameters(bundleId: String, init: DynamicLink.IosParameters.Builder.() -> Unit) {
    setIosParameters(DynamicLink.IosParameters.Builder(bundleId).apply(init).build())
}
