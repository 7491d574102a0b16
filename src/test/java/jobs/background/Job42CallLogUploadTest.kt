package jobs.background

import android.app.job.JobScheduler
import android.content.Intent
import app.manager.AppManager
import com.ixvoza.mpesa.core.analytics.LogsReporterService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 42: the call logs the app keeps (here the start-up's own) are uploaded to the gateway by
 * LogsReporterService, run as the report task enqueues it, and removed from storage once accepted.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job42CallLogUploadTest {

    @Test
    fun storedCallLogsAreUploadedAndThenRemoved() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            StartHost.launch(gateway, app)
            // the start-up's report task asked Android to run the upload job
            val job = app.getSystemService(JobScheduler::class.java).getPendingJob(81033)
            assertEquals(LogsReporterService::class.java.name, job.service.className)
            val storage = AppManager.getInstance().userSession
            val stored = storage.getRecordsSince(0).map { it.getOperation() }
            assertTrue(stored.contains("STARTUP"))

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
