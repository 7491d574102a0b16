/*
 * Shows HTML terms content in a WebView and forwards acceptance to a host chosen by the subclass.
 * The page comes from the "htmlFileLocation" argument, which is read once, lazily. A file: URL is
 * loaded directly; anything else is treated as raw HTML, wrapped by HtmlUtils and loaded as data.
 * ProgressWebChromeClient calls back into this fragment's view to enable the accept button when
 * loading reaches 100.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.common.HtmlUtils
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton

abstract class HtmlContentFragment(
    tag: String
) : BaseOnboardingFragment(
    tag = tag
) {

    private val htmlLocation: String by lazy {
        // Missing arguments or a missing key give an empty string, which takes the raw-HTML
        // branch.
        arguments?.getString("htmlFileLocation") ?: ""
    }

    abstract fun getTermsHost(): TermsActionHost

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_terms_conditions, group, false)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Both branches yield the same WebView, so the chrome client is attached once after
        // loading has been started.
        when {
            htmlLocation.startsWith("file:") -> requireView()
                .findViewById<WebView>(R.id.webview).apply {
                    loadUrl(htmlLocation)
                }

            else -> requireView()
                .findViewById<WebView>(R.id.webview).apply {
                    loadData(
                        HtmlUtils.withHtmlDocument(requireContext(), html = htmlLocation),
                        "text/html",
                        "UTF-8"
                    )
                }
        }.apply {
            webChromeClient = ProgressWebChromeClient(this@HtmlContentFragment)
        }

        requireView().findViewById<LibButton>(R.id.acceptButton).setOnClickListener {
            getTermsHost().onTermsAccepted()
        }
    }

    override fun popChildFragmentIfAny(): Boolean = false

    override val isHomeAsUpEnabled: Boolean
        get() = true
}
