/*
 * Shows a full-screen web page whose address or HTML comes from the fragment arguments, with a
 * toolbar title taken from the arguments or, when that is blank, from the page. On view creation
 * it configures the web view, registers a JavascriptBridge under a fixed name so page script can
 * call closeWebView, attaches WebChromeBridge, and then loads the content. A close request from
 * the page arrives through close, which removes the bridge and finishes the activity.
 */
package app.prinono

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import app.config.lazyDefault
import app.config.orEmpty2
import app.manager.AppManager
import app.mpesa.ui.Schedulers
import app.mpesa.ui.StringResources
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class PrinoNoViewFragment : AppFragment("PrinoNoViewFragment"), WebViewActions {

    val title: String by lazyDefault {
        orEmpty2(arguments?.getString(ARG_TITLE))
    }

    val url: String by lazyDefault {
        orEmpty2(arguments?.getString(ARG_URL))
    }

    /**
     * Unregisters the bridge before back navigation, so the page can no longer reach close once
     * this screen is being left.
     */
    override fun popChildFragmentIfAny(): Boolean {
        val renderWebview = view?.findViewById<RenderWebView>(R.id.renderWebview)
        renderWebview?.removeJavascriptInterface(ANDROID_INTERFACE)
        return super.popChildFragmentIfAny()
    }

    /**
     * JavaScript interface calls arrive on a WebView thread rather than the main thread, so the
     * view lookup and finish are handed to Schedulers.launchOnMain.
     */
    override fun close(): Unit = Schedulers.launchOnMain {
                view?.findViewById<RenderWebView>(R.id.renderWebview)?.removeJavascriptInterface(ANDROID_INTERFACE)
                activity?.finish()
    }

    /**
     * Sets the title and hides home and up navigation, and does nothing if the activity has no
     * support action bar. It is called at view creation and again from WebChromeBridge.
     */
    fun setToolbarTitle(title: String) {
        val activity = requireActivity() as AppCompatActivity
        activity.supportActionBar?.let {
            logger.debug("setupToolbar title=$title")
            it.setTitle(title)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(false)
            setHasOptionsMenu(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(title)

        requireView()
            .findViewById<RenderWebView>(R.id.renderWebview)
            .settings?.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                defaultTextEncodingName = Charsets.UTF_8.name()
            }

        // The bridge is registered before any load, so script on the first page can already call
        // closeWebView.
        requireView()
            .findViewById<RenderWebView>(R.id.renderWebview)
            .addJavascriptInterface(JavascriptBridge(this@PrinoNoViewFragment), ANDROID_INTERFACE)

        requireView()
            .findViewById<RenderWebView>(R.id.renderWebview)
            .webChromeClient = WebChromeBridge(this@PrinoNoViewFragment)

        logger.debug("setWebView url=$url")

        // For network URLs, every {MSISDN} is replaced by the session msisdn passed through
        // orEmpty2. File URLs load unchanged, and any other value is treated as HTML and loaded
        // through StringResources.loadHtml.
        if (URLUtil.isNetworkUrl(url)) {
            var urlWithParameters = url.replace(MSISDN_PLACEHOLDER, orEmpty2(AppManager.getInstance().userSession?.getStatusDao()?.msisdn))
            logger.debug("setWebView | url with placeholder parameters=$urlWithParameters")

            requireView()
                .findViewById<RenderWebView>(R.id.renderWebview)
                ?.loadUrl(urlWithParameters)
        } else if (URLUtil.isFileUrl(url)) {
            requireView().findViewById<RenderWebView>(R.id.renderWebview)?.loadUrl(url)
        } else {
            requireView()
                .findViewById<RenderWebView>(R.id.renderWebview)
                ?.loadData(
                    StringResources.loadHtml(requireContext(), html = url),
                    "text/html",
                    Charsets.UTF_8.name()
                )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_URL = "url"
        const val MSISDN_PLACEHOLDER = "{MSISDN}"
        const val ANDROID_INTERFACE = "androidInterface"
    }
}
