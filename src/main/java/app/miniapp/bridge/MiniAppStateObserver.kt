/*
 * Maps each observed load resource to a fragment load state; for a Loading resource it first loads
 * that resource's partial data as a URL into the Mini App WebView.
 */
package app.miniapp.bridge

import android.webkit.WebView

import androidx.lifecycle.Observer
import app.bundle.model.Resource
import com.ixvoza.mpesa.R

internal class MiniAppStateObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // A null value or any other resource type leaves the fragment unchanged.
        when (val state = it as Resource<*>?) {
            is Resource.Success -> fragment.handleLoadState(MiniAppFragment.LoadState.SUCCESS)
            is Resource.Loading -> {
                // partialData has to be a String URL; any other type fails this cast.
                fragment.requireView().findViewById<WebView>(R.id.miniAppWebView).loadUrl(
                    state.partialData as String
                )
                fragment.handleLoadState(MiniAppFragment.LoadState.LOADING)
            }
            is Resource.Failure -> fragment.handleLoadState(MiniAppFragment.LoadState.FAILURE)
            else -> Unit
        }
    }
}
