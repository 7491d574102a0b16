/*
 * Retries startup once the user confirms an error dialog. It cancels any earlier startup job and
 * waits for it to finish, then runs the pending procedures again on the IO dispatcher. The new job
 * is stored on the shared handler so that later clicks or events can cancel it.
 */
package app.handlers

import android.content.DialogInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ErrorDialogClickListener(
        val handler: StartupErrorHandler,
        val startupError: StartupError,
        val procedures: MutableList<StartupProcedure>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.log.verbose("processStartupError startupError=$startupError clicked ok")
        val oldJob = handler.job
        handler.job = handler.callback.launch(Dispatchers.IO) {
            oldJob?.cancelAndJoin()
            coroutineScope {
                RunStartupProceduresCoroutine(
                        handler, procedures).run()
            }
        }
    }
}
