/*
 * Runs the startup procedures in order and stops at the first one whose result type is not "none",
 * then passes that result to the handler's callback. Each procedure's duration, the total loop
 * time and the result-processing time are added to the AppManager startup event. Finished
 * procedures are removed from a copy of the list, so a dialog retry through
 * ErrorDialogClickListener starts again at the procedure that failed. On success it also registers
 * a SIM service-state listener through Schedulers.launchOnMain, unless AppManager already holds
 * one.
 */
package app.handlers

import android.content.ContentValues
import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.analytics.events.FirstTimeLoginEvent
import app.config.CommonUtils
import app.config.PerfManager
import app.config.network.Request
import app.event.OtpState
import app.fraud.SimStateListener
import app.manager.AppManager
import app.mpesa.ui.Schedulers
import b.f.a.c.e.o.a_2
import org.greenrobot.eventbus.EventBus

class RunStartupProceduresCoroutine(
        val handler: StartupErrorHandler,
        val procedures: MutableList<StartupProcedure>
) {

    suspend fun run() {

        handler.log.verbose("runStartupProcedures started...")
        lateinit var startupError: StartupError
        // The loop iterates the original list while removing finished entries from this copy. For
        // example, with three procedures where the second fails, localProcedures ends as [second,
        // third].
        val localProcedures = procedures.toMutableList()
        val start = System.currentTimeMillis()
        val context = handler.context

        for (startupProcedure in procedures) {

            val procedureStart = System.currentTimeMillis()
            startupError = startupProcedure.doProcedure(context)
            val duration = System.currentTimeMillis() - procedureStart
            val name = startupProcedure.name
            // records how long the procedure took in the startup timing event
            val manager = AppManager.getInstance()
            // A missing manager or startup event only skips the timing log. The procedure's result
            // is still checked below.
            if (manager == null) {
                handler.log.error("logTaskTime $name could not log execution time because the AppManager is null.")
            } else {
                val startupEvent = manager.startupEvent
                if (startupEvent == null) {
                    handler.log.error("logTaskTime $name" +
                            " could not log execution time because the there is no StartupTimeInfoEvent.")
                } else {
                    startupEvent.addTiming(name, duration)
                    handler.log.debug("logTaskTime $name took $duration ms")
                }
            }
            // The break happens before the removal below, so the failing procedure stays first in
            // localProcedures and is retried first.
            if (startupError.type != "none") {
                FirstTimeLoginEvent.reportLogin(startupError.type)
                handler.log.debug("runStartupProcedures an error has been found $startupError")
                break
            }
            localProcedures.remove(startupProcedure)
        }

        val took = System.currentTimeMillis() - start
        handler.log.verbose("runStartupProcedures startupError=$startupError took $took ms")
        val appManager = AppManager.getInstance()
        // The loop total is recorded under a key prefixed with the logger's class name, separate
        // from the per-procedure timings.
        appManager.startupEvent.addTiming("${handler.log.className}-runStartupProcedures", took)

        val startTimeProcess = System.currentTimeMillis()
        startupError.run {
            when (type) {
                "Invalid SIM operator", "Force registration" -> {
                    onErrorClickListener = ErrorDialogClickListener(handler, this, localProcedures)
                    handler.callback.onStartupError(this)
                }
                "none" -> handler.callback.onProceed()
                "Off-net user has swapped SIM" -> {
                    // No dialog is shown on this path. Either OtpState(false) is posted as sticky,
                    // which StartupErrorHandler turns into an off-net SIM error callback, or a
                    // VALIDATE_SIM request is sent with the session identifier, IMSI and ICCID.
                    val simDetails = a_2.findOffNetSim(handler.context)
                    if (simDetails == null) {
                        handler.log.verbose("performValidateSimRequest no off-net SIM")
                        EventBus.getDefault().postSticky(OtpState(false))
                    } else {
                        val perfManager = PerfManager.getInstance()
                        val sessionConfig = perfManager.sessionConfig
                        if (sessionConfig == null) {
                            handler.log.verbose("performValidateSimRequest storageManager is null, " +
                                    "unable to proceed")
                            EventBus.getDefault().postSticky(OtpState(false))
                        } else {
                            val contentValues = ContentValues()
                            contentValues.put("msisdn", sessionConfig.getIdentifier())
                            contentValues.put("imsi", simDetails.imsi)
                            contentValues.put("iccid", simDetails.iccid)
                            handler.log.verbose("performValidateSimRequest contentValues=$contentValues")
                            CommonUtils.performMethodAction(Request.RequestMethod.VALIDATE_SIM, contentValues)
                        }
                    }
                }
                else -> {
                    handler.callback.onStartupError(this)
                }
            }

            // The listener registration happens only on the success path. The null check on
            // phoneStateListener means an existing listener is kept and not registered twice.
            if (type != "none") {
                handler.log.debug("processResult not doing anything else since an error occurred on startup")
            } else {
                Schedulers.launchOnMain {
                    val context = appManager.context
                    if (appManager.phoneStateListener == null) {
                        val telephonyManager =
                                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        if (telephonyManager != null) {
                            appManager.phoneStateListener = SimStateListener(context)
                            telephonyManager.listen(appManager.phoneStateListener,
                                    PhoneStateListener.LISTEN_SERVICE_STATE)
                        }
                    }
                }
            }
        }
        val timeTaken = System.currentTimeMillis() - startTimeProcess
        handler.log.debug("runStartupProcedures processResult took $timeTaken ms")
        // This timing covers only the result dispatch above and is stored under its own
        // processStartupResult key.
        appManager
                .startupEvent
                .addTiming("${handler.log.className}-processStartupResult",timeTaken)
    }

}
