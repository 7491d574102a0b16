/*
 * Abstract fragment base that logs lifecycle steps at verbose level and reports customTag as the
 * screen name to AnalyticsTracker on each resume. The Up menu item is routed to
 * dismissOnBackPressed, which forwards a back press to the activity's dispatcher. Calling
 * appendCustomTagSuffix changes the name that the next resume reports.
 */
package app.ui.base2

import app.config.injectLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.config.security.AppLogger
import java.util.Locale

/**
 * customTag is mutable so that appendCustomTagSuffix can extend it after construction.
 */
abstract class BaseFragment(
        var customTag: String,
) : Fragment() {

    val logger: AppLogger by injectLogger()

    open fun dismissOnBackPressed() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // Only letters, digits and spaces of the suffix are kept, lower-cased.
    open fun appendCustomTagSuffix(customTagSuffix: String) {
        // For example, "Pay-Bill 2" becomes "paybill 2" before it is capitalized.
        customTag += customTagSuffix.replace("[^A-Za-z0-9 ]".toRegex(), "")
                .toLowerCase(Locale.getDefault()).capitalize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.verbose("onCreate savedInstanceState=$savedInstanceState")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logger.verbose("onCreateView savedInstanceState=$savedInstanceState")
        // Returning null leaves the fragment without a view unless a subclass overrides this.
        return null
    }

    override fun onDestroy() {
        logger.verbose("onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onCreateViewModels()
    }

    /**
     * Called from [onDestroyView]; does nothing unless a subclass overrides it.
     */
    open fun onCreateViewModels() = Unit

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        logger.verbose("onOptionsItemSelected ${item.title}")
        return when (item.itemId) {
            // android.R.id.home is the toolbar's Up button; returning true marks the item as
            // handled.
            android.R.id.home -> {
                dismissOnBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        logger.verbose("onPause")
    }

    override fun onResume() {
        super.onResume()
        logger.verbose("onResume")
        // Runs on every resume, so coming back from another screen is tracked again under the
        // current customTag.
        AnalyticsTracker.trackScreen(requireActivity(), customTag)
    }

    override fun onStop() {
        super.onStop()
        logger.verbose("onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logger.verbose("onViewCreated savedInstanceState=$savedInstanceState")
    }
}
