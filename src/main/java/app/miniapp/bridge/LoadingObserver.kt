/*
 * Shows the activity's loading dialog with the notice text while the observed notice state is
 * enabled and dismisses it otherwise, logging each change at debug level.
 */
package app.miniapp.bridge

import androidx.lifecycle.Observer
import app.miniapp.model.NoticeState

internal class LoadingObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        it as NoticeState
        if (it.enabled) {
            fragment.logger.debug("showLoadingDialog")
            fragment.activity.showLoadingDialog(it.text)
        } else {
            fragment.logger.debug("dismissLoadingDialog")
            fragment.activity.dismissLoadingDialog()
        }
    }
}
