package jobs.background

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
 * Job 42: the call logs the app keeps (here the start-up's security log) are uploaded to the gateway by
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
            StartHost.run(gateway, StartHost.application(), { println(it) }, quietMillis = 3_000)
            val storage = AppManager.getInstance().userSession
            assertTrue(storage.getRecordsSince(0).isNotEmpty())

            val report = Intent().setAction("com.ixvoza.mpesa.core.network.services.action.REPORT")
            Robolectric.buildService(LogsReporterService::class.java).create().get().onHandleWork(report)

            assertEquals("APP_TAMPERED", gateway.state.reportedLogs.single()["sdkOperation"].asString)
            assertEquals(0, storage.getRecordsSince(0).size)
        } finally {
            gateway.stop()
        }
    }
}
