/*
 * Closes the fragment's Mini App whenever the observed value is true; false does nothing.
 */
package app.miniapp.bridge

import androidx.lifecycle.Observer

internal class CloseMiniAppObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        if (it as Boolean) {
            fragment.closeMiniApp()
        }
    }
}
