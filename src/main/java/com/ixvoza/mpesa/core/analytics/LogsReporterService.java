/*
 * Sends recent stored call-log records to a remote report endpoint when an intent arrives with the
 * REPORT action. It reads session storage from AppManager and the request handler from
 * PerfManager, and skips the work if either is missing. Records from a time window are filtered to
 * the non-null ones with a non-empty pair list. Those are serialized to JSON and trimmed to a size
 * cap, then posted. Only after a successful response are the filtered-out records and the sent
 * records removed from storage.
 */
package com.ixvoza.mpesa.core.analytics;

import android.content.Intent;
import android.util.Pair;

import app.util2.AppUtils;
import app.config.AppConfig;
import app.config.PerfManager;
import app.calllog.GenericCallLog;
import app.config.core.BaseActionHandler;
import app.config.core.ServiceResult;
import app.manager.AppManager;
import app.storage.AppStorage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.JobIntentService;

public class LogsReporterService extends JobIntentService {

    public final Gson jsonSerializer;

    public static final int JOB_ID = 0;

    public LogsReporterService() {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        jsonSerializer = builder.create();
    }

    @Override
    public void onHandleWork(Intent intent) {

        if (getApplicationContext() == null) return;

        if ("com.ixvoza.mpesa.core.network.services.action.REPORT".equals(intent.getAction())) {

            AppManager appManager = AppManager.getInstance();
            AppStorage appDatabase = appManager.userSession;

            BaseActionHandler baseActionHandler = PerfManager.getInstance().traceConfig;

            if (appDatabase == null || baseActionHandler == null) return;

            // The window reaches back twice the FCM timeout from the current time. For example, a
            // timeout of 60000 ms loads the records from the last 120000 ms.
            List<GenericCallLog> unreportedLogs = appDatabase.getRecordsSince(System.currentTimeMillis() - 2 * AppConfig.getFcmTimeout());

            if (AppUtils.sizeOfCollection(unreportedLogs) < 1) return;

            ArrayList<GenericCallLog> logsToSend = new ArrayList<>();

            for (GenericCallLog mUpdate : unreportedLogs) {

                if (mUpdate != null) {

                    // Only records with at least one pair are sent. Records with an empty pair
                    // list are never posted, but they are still deleted after a successful post.
                    boolean isValidEvent = AppUtils.sizeOfCollection(mUpdate.toPairList()) > 0;

                    if (isValidEvent) {
                        logsToSend.add(mUpdate);
                    }
                }
            }

            if (AppUtils.sizeOfCollection(logsToSend) < 1) return;


            // remainingLogs ends up holding the records that failed the filter. remove() matches
            // by equals and drops only the first match for each sent record.
            ArrayList<GenericCallLog> remainingLogs = new ArrayList<>(unreportedLogs);

            for (GenericCallLog log : logsToSend) remainingLogs.remove(log);

            ArrayList<GenericCallLog> payloadList = new ArrayList<>(logsToSend);
            String payload = jsonSerializer.toJson(payloadList);
            // Drop the newest entries until the serialized payload fits the size limit
            while (payload.length() > 900000) {
                // If every entry is removed the JSON becomes "[]", which ends the loop. Entries
                // trimmed here are not in payloadList, so they stay in storage for a later run.
                payloadList.remove(payloadList.size() - 1);
                payload = jsonSerializer.toJson(payloadList);
            }

            Pair<? extends ServiceResult, ?> response = baseActionHandler.updateRequest(
                    "POST", String.format("%1s/mobile_gateway/report_log", "https://api.example:443"),
                    null, jsonSerializer.toJson(payloadList)
            );

            // Success is read only from the first element of the returned pair. A null response or
            // a failed result leaves storage unchanged.
            if (response != null && response.first != null && response.first.isSuccessful()) {

                ArrayList<GenericCallLog> tempList = new ArrayList<>(remainingLogs);

                tempList.addAll(payloadList);

                appDatabase.removeItems(tempList);
            }
        }

        return;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
