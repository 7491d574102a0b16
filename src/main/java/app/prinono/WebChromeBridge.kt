/*
 * Reacts to page loading in the fragment's web view by adjusting its background and toolbar title
 * from the page.
 */
package app.prinono

import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

internal  class WebChromeBridge(val fragment: PrinoNoViewFragment) : WebChromeClient() {

        override fun onProgressChanged(webView: WebView?, progress: Int) {
            super.onProgressChanged(webView, progress)

            // Only a progress report of 100 clears the background to transparent; earlier values
            // leave it unchanged.
            if (progress == 100) {
                val renderWebview = fragment.view?.findViewById<RenderWebView>(R.id.renderWebview)
                renderWebview?.setBackgroundColor(Color.TRANSPARENT)
            }

        }

        override fun onReceivedTitle(
            webView: WebView?,
            title: String?
        ) {
            super.onReceivedTitle(webView, title)

            // The page title is used only when no title argument was given, so a title passed in
            // the arguments always wins.
            if(fragment.title.isBlank() && !title.isNullOrBlank()) {
                fragment.setToolbarTitle(title)
            }
        }
}
