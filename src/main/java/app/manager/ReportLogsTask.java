/*
 * A Runnable that, when run, queues a REPORT action to LogsReporterService as JobIntentService
 * work, using the context of the given AppManager.
 */
package app.manager;

import android.content.Context;
import android.content.Intent;

import com.ixvoza.mpesa.core.analytics.LogsReporterService;

import androidx.core.app.JobIntentService;

public final class ReportLogsTask implements Runnable {
    public final AppManager manager;

    public ReportLogsTask(AppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Context context = manager.context;
        Intent intent = new Intent(context, LogsReporterService.class);
        intent.setAction("com.ixvoza.mpesa.core.network.services.action.REPORT");
        // JobIntentService expects every enqueue for one service class to use the same job id.
        JobIntentService.enqueueWork(context, LogsReporterService.class, 81033, intent);
    }
}
