package com.ixvoza.mpesa.v2.ui.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import java.util.Locale

/**
 * A [WebView] that sends the default locale as the Accept-Language header when loading an URL.
 */
class RenderWebView : WebView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun loadUrl(url: String) {
        // Routing through the header overload means a plain load also sends Accept-Language.
        loadUrl(url, null as MutableMap<String, String>?)
    }

    /**
     * Load an URL with the given additional HTTP headers, adding the Accept-Language header
     * with the default locale when it is not already present.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>?) {
        if (additionalHttpHeaders != null) {
            // Add the Accept-Languages ONLY if necessary
            if (!additionalHttpHeaders.containsKey("Accept-Language")) {
                // The caller's map is changed in place. Locale.toLanguageTag joins with a hyphen,
                // for example "en-US".
                additionalHttpHeaders["Accept-Language"] = Locale.getDefault().toLanguageTag()
            }
            super.loadUrl(url, additionalHttpHeaders)
        } else {
            // A null map is replaced by a map with Accept-Language as its only entry.
            super.loadUrl(url, mapOf("Accept-Language" to Locale.getDefault().toLanguageTag()))
        }
    }

}
