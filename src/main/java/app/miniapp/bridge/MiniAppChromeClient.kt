package app.miniapp.bridge

import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

/**
 * MiniAppChromeClient configures our WebView instance for interactions with platform-level UI;
 * it grants geolocation prompts raised by the Mini App from domains allowed by the view model.
 */
class MiniAppChromeClient(private val fragment: MiniAppFragment) : WebChromeClient() {

    /**
     * Callback invoked when the client has a geolocation prompt and used to enable it to work
     * within the WebView.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String,
                                                    callback: GeolocationPermissions.Callback) {
        fragment.logger.debug("onGeolocationPermissionsShowPrompt origin=$origin")
        val allowed = fragment.viewModel.isAllowedDomain(origin)
        // Passing false for retain means the decision is not remembered. Every later prompt from
        // the origin is checked against the allowed domains again.
        callback.invoke(origin, allowed, false)
    }

}
