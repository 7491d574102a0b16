package app.miniapp.bridge

import androidx.lifecycle.Observer

/**
 * The only effect is the cast. A value that is not a StatusBarStyle throws ClassCastException.
 */
internal class StatusBarStyleObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Neither status bar style is applied to the host activity
        it as MiniAppViewModel.StatusBarStyle
    }
}
