/*
 * Sets the button's enabled state from each observed value, which is cast to Boolean.
 */
package app.business

import androidx.lifecycle.Observer
import com.calmetra.android.ui.componentsLib.button.LibButton

class ButtonEnabledObserver<T>(
    private val button: LibButton
) : Observer<T> {
    override fun onChanged(it: T) {
        button.isEnabled = it as Boolean
    }
}
