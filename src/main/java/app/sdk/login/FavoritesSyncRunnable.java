/*
 * Each run enqueues a fresh favourites sync intent for FavoriteManagementV2Service, using the
 * context given at construction. PostLoginTask hands an instance to PeriodicTaskScheduler, so run
 * can be called repeatedly, once per scheduled period.
 */
package app.sdk.login;

import android.content.Context;
import android.content.Intent;

import com.ixvoza.mpesa.core.logic.services.FavoriteManagementV2Service;

import androidx.core.app.JobIntentService;

/**
 * Builds the favourites sync intent for FavoriteManagementV2Service and passes it, with job id
 * 100100, to JobIntentService.enqueueWork.
 */
public final class FavoritesSyncRunnable implements Runnable {

    /**
     * Held for the runnable's whole lifetime, including while it stays scheduled.
     */
    public final Context context;

    @Override
    public void run() {
        Context context = this.context;
        int jobId = FavoriteManagementV2Service.JOB_ID;
        Intent intent = new Intent(context, FavoriteManagementV2Service.class);
        intent.setAction("com.ixvoza.mpesa.core.logic.services.action.SYNC_FAVORITES_WIT_SDK");
        JobIntentService.enqueueWork(context, FavoriteManagementV2Service.class, 100100, intent);

    }

    public FavoritesSyncRunnable(Context context) {
        this.context = context;
    }
}
