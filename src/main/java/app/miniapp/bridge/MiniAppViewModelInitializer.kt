/*
 * Creates a view model from the host's Mini App and activity, or null when the host has none.
 */
package app.miniapp.bridge

internal class MiniAppViewModelInitializer(private val host: MiniAppFragment) :
    Function0<MiniAppViewModel?> {
    override fun invoke(): MiniAppViewModel? {
        val miniApp = host.miniApp
        return if (miniApp != null) {
            MiniAppViewModel(miniApp, host.requireActivity())
        } else {
            null
        }
    }
}
