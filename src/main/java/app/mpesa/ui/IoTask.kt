/*
 * Holds an action that runs when the object is invoked as a function; it is a separate type from
 * GeneralTask.
 */
package app.mpesa.ui

class IoTask(private val task: () -> Unit) {
    operator fun invoke() = task()
}
