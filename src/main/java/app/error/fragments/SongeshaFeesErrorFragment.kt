/*
 * Shows the overdraft-fees web page, whose URL comes from a string resource, inside a render web
 * view with an error-screen menu. Unlike the other error screens, it builds its own view from
 * BaseFragment. After the view is created, it loads the page and attaches a chrome client. That
 * client clears the view's background once loading reaches 100%.
 */
package app.error.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class SongeshaFeesErrorFragment : BaseFragment("SongeshaFeesError") {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items already in the menu, so only the error-screen menu is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.menu_error_screen, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu is never invoked and the Done item never appears.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_render_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RenderWebView>(R.id.renderWebview)
                ?.loadUrl(getString(R.string.overdraft_fees_url))
        // The client is given this fragment so it can find the same web view again by its id when
        // progress reaches 100%.
        requireView().findViewById<RenderWebView>(R.id.renderWebview)?.webChromeClient = RenderWebChromeClient(this)
    }
}
