/*
 * Starts a fresh startup run on the IO dispatcher, replacing any run stored in the handler's job.
 * The new coroutine first cancels and waits for the previous one, then hands a fixed list of
 * procedures to RunStartupProceduresCoroutine.
 */
package app.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class StartupProceduresCoroutine(private val handler: StartupErrorHandler) {

    fun startStartupProcedures(scope: CoroutineScope) {
        handler.log.verbose("startStartupProcedures")
        // The old job is read before reassignment because, inside the coroutine, handler.job could
        // already be the new job, which would then cancel itself.
        val oldJob = handler.job
        handler.job =
            scope.launch(Dispatchers.IO) {

                // wait for a previous run to be cancelled before starting again
                oldJob?.cancelAndJoin()

                val startupProcedures =
                    mutableListOf(
                        StartupProcedure.ON_PERMISSIONS_GRANTED,
                        StartupProcedure.CHECK_ROOT,
                        StartupProcedure.CHECK_DB_INTEGRITY,
                        StartupProcedure.RESET_PRE_CONDITIONS,
                        StartupProcedure.CHECK_CONNECTION_STATUS,
                        StartupProcedure.CHECK_APK_TAMPERED,
                        StartupProcedure.CHECK_GOOGLE_PLAY_SERVICES_MISSING,
                        StartupProcedure.FRAUD_PREVENTION,
                        StartupProcedure.OTT
                    )

                // coroutineScope does not return until every child coroutine started within it
                // completes, so handler.job stays active for the whole run.
                coroutineScope {
                    RunStartupProceduresCoroutine(handler, startupProcedures).run()
                }
            }
    }
}
