package app.ui.base2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.config.security.AppLogger
import java.util.Locale
import q.z.i

abstract class BaseFragment(
        var customTag: String,
) : Fragment() {

    val logger: AppLogger by injectLogger()

    /**
     * Runs when Home is selected; subclasses override this to change that behaviour.
     */
    open fun dismissOnBackPressed() {
        G0().i_2.b()
    }

    // Only letters, digits and spaces of the suffix are kept, lower-cased.
    open fun appendCustomTagSuffix(customTagSuffix: String) {
        // For example, "Pay-Bill 2" becomes "paybill 2" before it goes to i.a.
        customTag += i.a(customTagSuffix.replace("[^A-Za-z0-9 ]".toRegex(), "")
                .toLowerCase(Locale.getDefault()))
    }

    override fun b0(savedInstanceState: Bundle?) {
        super.b0(savedInstanceState)
        logger.verbose("onCreate savedInstanceState=$savedInstanceState")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logger.verbose("onCreateView savedInstanceState=$savedInstanceState")
        // Returns no view; subclasses that show content override this.
        return null
    }

    override fun g0() {
        logger.verbose("onDestroy")
        super.g0()
    }

    override fun h0() {
        super.h0()
        onCreateViewModels()
    }

    /**
     * Called from [h0]; does nothing unless a subclass overrides it.
     */
    open fun onCreateViewModels() = Unit

    override fun o0(item: MenuItem): Boolean {
        logger.verbose("onOptionsItemSelected ${item.title}")
        // Only Home is consumed here; other items get the superclass result.
        return when (item.itemId) {
            android.R.id.home -> {
                dismissOnBackPressed()
                true
            }
            else -> super.o0(item)
        }
    }

    override fun q0() {
        super.q0()
        logger.verbose("onPause")
    }

    override fun v0() {
        super.v0()
        logger.verbose("onResume")
        // Tracks the screen on every resume with the current tag, so suffixes appended earlier are
        // included.
        AnalyticsTracker.trackScreen(G0(), customTag)
    }

    override fun y0() {
        super.y0()
        logger.verbose("onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logger.verbose("onViewCreated savedInstanceState=$savedInstanceState")
    }
}
