/*
 * Subclass of BaseErrorFragment that runs onCreateViewModels after the base onDestroy has
 * finished.
 */
package app.ui.error

abstract class BaseErrorFragment2(
    customTag: String
) : BaseErrorFragment(customTag) {

    override fun onDestroy() {
        super.onDestroy()
        onCreateViewModels()
    }

}
