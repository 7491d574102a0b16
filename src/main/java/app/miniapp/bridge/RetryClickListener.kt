package app.miniapp.bridge

import android.view.View

import app.bundle.model.Resource
import app.config.resolveMiniAppUrl

/**
 * Retries loading the Mini App by posting a loading state with the entry page URL stored in the
 * view model.
 */
internal class RetryClickListener(private val fragment: MiniAppFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Posting Loading makes the state observer reload the WebView. A retry always restarts at
        // the entry page, not at the page that failed.
        fragment.viewModel.miniAppError.value = Resource.Loading(
            resolveMiniAppUrl(
                fragment.viewModel.miniApp, fragment.viewModel.entryPage
            )
        )
    }
}
