/*
 * Exposes one page-callable method that asks its listener to close.
 */
package app.prinono

import android.webkit.JavascriptInterface

internal class JavascriptBridge(private val actionsListener: WebViewActions) {
    @JavascriptInterface
    fun closeWebView() {
        actionsListener.close()
    }
}
