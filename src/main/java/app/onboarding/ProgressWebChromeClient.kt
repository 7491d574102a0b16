/*
 * Watches WebView loading for an HtmlContentFragment and enables the fragment's accept button once
 * progress reaches 100, so acceptance waits until the page has finished loading. If the fragment's
 * view or the button is missing, the null-safe calls skip the update.
 */
package app.onboarding

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton

class ProgressWebChromeClient(private val fragment: HtmlContentFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        if (newProgress == 100)
            fragment.view?.findViewById<LibButton>(R.id.acceptButton)?.apply {
                isEnabled = true
            }
    }
}
