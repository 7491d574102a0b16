/*
 * Starts repeated runs of a task once config actions change. Each onActionsChanged call runs the
 * task at once on AppManager's shared scheduler, then again MINUTE_IN_SECONDS_COPY seconds after
 * each run ends.
 */
package app.sdk.login;

import app.config3.ConfigActionCallback;
import app.manager.AppManager;
import app.util.TimeConstants;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskScheduler implements ConfigActionCallback {
    public final Runnable task;

    @Override
    public void onActionsChanged(ConfigAction previousFlowAction, ConfigAction actionSuccess) {
        ScheduledExecutorService scheduler = AppManager.getInstance().scheduler;
        Runnable runnable = this.task;
        long l = TimeConstants.MINUTE_IN_SECONDS_COPY;
        // Each callback adds another schedule and none is cancelled here; if a run throws, later
        // runs of that schedule are suppressed.
        scheduler.scheduleWithFixedDelay(runnable, 0, l, TimeUnit.SECONDS);
    }

    public PeriodicTaskScheduler(PostLoginTask postLoginTask, Runnable runnable){
        task = runnable;
    }
}
