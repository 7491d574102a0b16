/*
 * Fragment that shows a title in the action bar and renders either a file URL or an inline HTML
 * string in a RenderWebView. Callers build it through FACTORY.newInstance, which stores the title
 * and location in the arguments bundle. onViewCreated reads them back, chooses loadUrl or
 * loadData, and then attaches a RenderWebChromeClient that clears the background when loading
 * completes.
 */
package app.dashboard.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.mpesa.ui.StringResources
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class RenderWebFragment : AppFragment ("RenderWebView") {

        companion object {
            val FACTORY = Factory()
        }

    class Factory {
        /**
         * The keys "htmlFileLocation" and "title" must match the ones read in onViewCreated. The
         * tag goes to customTag; SettingsFragment passes a ScreenName here.
         */
        fun newInstance(title:String, htlmLocation:String, tag:String): RenderWebFragment {
            val result = RenderWebFragment().apply {

                val bundle = Bundle()
                bundle.putString("htmlFileLocation", htlmLocation)
                bundle.putString("title", title)
                arguments = bundle
                customTag = tag
            }
            return result
        }

    }


        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_render_webview, container, false)
        }
    /**
     * Locations starting with "file:" are loaded as URLs; anything else is treated as inline HTML.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.title = bundle?.getString("title")
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        // If the arguments or the key are missing, this is an empty string. It fails the "file:"
        // test and is loaded as empty inline HTML.
        val htmlFile = bundle?.getString("htmlFileLocation").orEmpty()
        if (htmlFile.startsWith("file:")){
            requireView().findViewById<RenderWebView>(R.id.renderWebview)?.loadUrl(htmlFile)

        }
        else{
            // Inline content is first wrapped by StringResources.wrapHtml and then loaded as UTF-8
            // text/html.
            requireView().findViewById<RenderWebView>(R.id.renderWebview)?.loadData(
        StringResources.wrapHtml(requireContext(),htmlFile), "text/html", Charsets.UTF_8.name()
            )
        }
        val webView =  requireView().findViewById<RenderWebView>(R.id.renderWebview)

        // Attached after loading has started. The client acts only when progress reaches 100.
        webView?.webChromeClient = RenderWebChromeClient(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
