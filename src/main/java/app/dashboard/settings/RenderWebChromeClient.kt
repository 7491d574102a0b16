/*
 * Chrome client that clears the RenderWebView background to fully transparent once a page in the
 * fragment finishes loading.
 */
package app.dashboard.settings

import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class RenderWebChromeClient(val fragment:RenderWebFragment) :WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Page fully loaded: make the web view background transparent
        if (newProgress==100){
           // Looked up through the fragment's view, which is null once that view is destroyed; the
           // safe calls then skip the update.
           val webView =  fragment.view?.findViewById<RenderWebView>(R.id.renderWebview)
            webView?.setBackgroundColor(
                    Color.argb(0,0,0,0)
            )
        }
    }

}
