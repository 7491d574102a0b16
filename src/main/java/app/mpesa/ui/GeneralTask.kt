/*
 * Wraps a no-argument action so that invoking the object like a function runs it.
 */
package app.mpesa.ui

class GeneralTask(private val task: () -> Unit) {
    operator fun invoke() = task()
}
