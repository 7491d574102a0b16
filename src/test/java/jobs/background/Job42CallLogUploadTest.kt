package jobs.background

import android.app.job.JobScheduler
import android.content.Intent
import app.manager.AppManager
import com.ixvoza.mpesa.core.analytics.LogsReporterService
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import jobs.movemoney.MoveMoney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost
import start.destroyFinished

/**
 * Job 42: the call logs the app keeps (the start-up's, each login's, each payment's, each SDK call's) are
 * uploaded to the gateway by LogsReporterService, run as the report task enqueues it, and removed from storage
 * once accepted. Each log is kept on its own: none replaces another.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job42CallLogUploadTest {

    @Test
    fun storedCallLogsAreUploadedAndThenRemoved() {
        // start-up, onboarding and the first login, then a payment
        val moveMoney = MoveMoney.open(listOf("PAY_PERSON")) {
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
        }
        val gateway = MoveMoney.gateway
        val app = MoveMoney.app
        try {
            MoveMoney.sendMoney(moveMoney, "255700000002", "5000", "Juma Said")
            // the second login, from the launcher
            val pad = StartHost.relaunch(gateway, app)
            StartHost.destroyFinished() // the first login's and the payment's PIN pads, as Android destroys them
            StartHost.typePin(pad, "1357")
            StartHost.follow(gateway, app, until = { it is DashboardActivity })
            MoveMoney.settle() // the dashboard's own fetches after the login, each logged
            // the start-up's report task asked Android to run the upload job
            val job = app.getSystemService(JobScheduler::class.java).getPendingJob(81033)
            assertEquals(LogsReporterService::class.java.name, job.service.className)
            val storage = AppManager.getInstance().userSession
            val stored = storage.getRecordsSince(0).map { it.getOperation() }
            assertTrue(stored.toString(), stored.containsAll(listOf("STARTUP", "FIRST_OPEN_HOME", "TRANSACTION_INFO")))
            assertEquals(stored.toString(), 2, stored.count { it == "LOGIN" })

            // Android runs the job with the task's work
            val report = Intent(app, LogsReporterService::class.java).setAction("com.ixvoza.mpesa.core.network.services.action.REPORT")
            Robolectric.buildService(LogsReporterService::class.java).create().get().onHandleWork(report)

            assertEquals(stored, gateway.state.reportedLogs.map { it["sdkOperation"].asString })
            assertEquals(0, storage.getRecordsSince(0).size)
        } finally {
            gateway.stop()
        }
    }
}
