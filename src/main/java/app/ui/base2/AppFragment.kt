/*
 * Fragment base that routes the activity's back presses through its own child back stack. When
 * attached, it registers a callback tied to this fragment's lifecycle that pops a child entry
 * while more than one remains, and otherwise hands the press back to the activity. Subclasses may
 * override popChildFragmentIfAny to consume the press their own way.
 */
package app.ui.base2

import android.content.Context
import androidx.activity.OnBackPressedCallback

open class AppFragment(customTag: String) : BaseFragment(customTag) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Child entries are popped first. When the child back stack holds one entry or fewer,
                        // isEnabled is cleared before requireActivity().onBackPressed().
                        if (popChildFragmentIfAny()) return
                        if (childFragmentManager.backStackEntryCount > 1) {
                            childFragmentManager.popBackStack()
                        } else {
                            // Disabling first stops the dispatcher from calling this callback
                            // again from inside onBackPressed, so the press reaches the next
                            // handler instead of looping.
                            isEnabled = false
                            requireActivity().onBackPressed()
                        }
                    }
                })
    }

    open fun popChildFragmentIfAny(): Boolean {
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    override fun onCreateViewModels() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        onCreateViewModels()
    }

}
