/*
 * Makes the render web view transparent once its page has fully loaded, finding that view inside
 * the layout of the fragment it was given.
 */
package app.error.fragments

import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class RenderWebChromeClient(val fragment: SongeshaFeesErrorFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, progress: Int) {
        super.onProgressChanged(view, progress)

        if (progress == 100) {
            // The fragment's view is null once its layout is gone, and then the colour change is
            // skipped.
            fragment.view?.findViewById<RenderWebView>(R.id.renderWebview)
                ?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
