package app.daldenix.list

import androidx.activity.OnBackPressedCallback

/**
 * Handles back pressed event from Mini Apps List Screen.
 */
class BackPressHandler(
    private val fragment: DaldeNixListFragment,
    enabled: Boolean
) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        //Passes the back press on to the activity only when the listener is not ready; otherwise it is consumed.
        fragment.listener?.takeIf { !it.isReady() }
            ?.let {
                // Disabled before re-dispatching so onBackPressed skips this callback instead of
                // looping; a null listener consumes the press.
                isEnabled = false
                fragment.requireActivity().onBackPressed()
            }
    }
}
