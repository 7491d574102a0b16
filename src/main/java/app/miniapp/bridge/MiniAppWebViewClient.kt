package app.miniapp.bridge

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.bundle.model.Resource
import app.config.resolveMiniAppUrl

/**
 * MiniAppWebViewClient reports the Mini App's loading results to the view model and only lets
 * domains allowed by the view model be loaded in the WebView.
 */
internal class MiniAppWebViewClient(private val fragment: MiniAppFragment) : WebViewClient() {

    /**
     * Marks the Mini App as loaded, unless it already failed or was already marked as loaded.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        fragment.logger.info("onPageFinished Finished loading Mini App URL=$url")
        // A Failure already reported, or an earlier Success, stops this page finish from
        // overwriting the state. This matters because onPageFinished still runs after a load
        // error.
        if (fragment.viewModel.miniAppErrorLiveData.value !is Resource.Failure &&
                fragment.viewModel.miniAppError.value !is Resource.Success) {
            fragment.viewModel.miniAppError.value =
                    Resource.Success(resolveMiniAppUrl(fragment.viewModel.miniApp, fragment.viewModel.entryPage))
        }
        super.onPageFinished(view, url)
    }

    /**
     * Reports an error loading the Mini App to the view model, unless it already failed.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?,
                                 failingUrl: String?) {

        fragment.logger.warning(
            "onReceivedError Error loading Mini App (errorCode=$errorCode, description=$description," +
                    " failingUrl=$failingUrl"
        )
        // Only the first failure is reported. Later errors leave the existing Failure in place.
        if (fragment.viewModel.miniAppErrorLiveData.value !is Resource.Failure) {
            fragment.viewModel.onMiniAppError()
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * Reports an HTTP error loading the Mini App to the view model, unless it already failed.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
                                     response: WebResourceResponse?) {

        fragment.logger.warning("onReceivedHttpError Error loading Mini App")
        // response may be null. Its status and headers are logged only when present.
        if (response != null) {
            fragment.logger.warning(
                "onReceivedHttpError statusCode=${response.statusCode}, reason=" +
                        "${response.reasonPhrase}" + ", responseHeaders=${response.responseHeaders}"
            )
        }

        // onReceivedHttpError also fires for subresources, so an HTTP error on any resource (for
        // example a missing image) marks the Mini App as failed.
        if (fragment.viewModel.miniAppErrorLiveData.value !is Resource.Failure) {
            fragment.viewModel.onMiniAppError()
        }
        super.onReceivedHttpError(view, request, response)
    }

    /**
     * Blocks resources from domains the view model does not allow by returning a
     * WebResourceResponse with no data; allowed resources are processed as normal.
     *
     * @param view the WebView from which the request was initiated
     * @param url the URL of the requested resource
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {

        // Called for every resource, including subresources. A null url is blocked in the same way
        // as a disallowed domain.
        return if (url != null && fragment.viewModel.isAllowedDomain(url)) {
            // The url is on an allowed domain
            super.shouldInterceptRequest(view, url)
        } else {
            // Null MIME type, encoding and data give an empty response. The request is answered
            // locally and never reaches the network.
            WebResourceResponse(null, null, null)
        }
    }

    /**
     * Give the host application a chance to take control when a URL is about to be loaded in the
     * current WebView
     *
     * @param view the WebView from which the request was initiated
     * @param url the URL about to be loaded
     *
     * @return true to block the URL; false to let the WebView load an allowed URL
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning true cancels the navigation. Null or disallowed URLs are therefore never
        // loaded in this WebView.
        return url == null || !fragment.viewModel.isAllowedDomain(url)
    }
}
