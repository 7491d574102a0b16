/*
 * Base for onboarding screens that restyles the host window and action bar each time a view is
 * created. Subclasses may override the up icon, system UI flags and status-bar colour, and must
 * state whether the up arrow shows. onViewCreated is @CallSuper, so subclasses that override it
 * keep this setup by calling super.
 */
package app.onboarding

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R

abstract class BaseOnboardingFragment(tag: String): AppFragment(tag) {

    @get:DrawableRes
    open val navigationIconRes: Int
        get() = R.drawable.ic_arrow_left_black

    open val systemUiFlags: Int
        get() = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    @get:ColorRes
    open val statusBarColorRes: Int
        get() = R.color.white

    abstract val isHomeAsUpEnabled: Boolean

    @CallSuper
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The default flag gives dark status-bar icons to match the white status bar; an override
        // of 0, as in WelcomeFragment, clears it.
        activity?.window?.decorView?.setSystemUiVisibility(systemUiFlags)
        activity?.window?.statusBarColor = requireContext().getColor(statusBarColorRes)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayShowHomeEnabled(false)
            setHomeAsUpIndicator(navigationIconRes)
            setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
        }
    }
}
