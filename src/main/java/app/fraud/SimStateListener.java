package app.fraud;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.config.CommonUtils;
import app.manager.AppManager;
import app.contacts.sync.ContactsCoordinator;
import app.contacts.sync.SimStateHolder;

import app.util2.RelevantSimInfo;

import java.util.List;

/**
 * Event listener for device SIM (SUBSCRIPTION) status changes.
 *
 * Forwards SIM state changes to the SIM state handler while the
 * fraud status requires it.
 */
public final class SimStateListener extends PhoneStateListener {

    public final Context context;

    public SimStateListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        // getSystemService can return null; the change is then dropped without notifying anyone.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return;
        }

        int simState = telManager.getSimState();

        if (simState == TelephonyManager.SIM_STATE_READY ||
            simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            // do not notify when SIM state is ready or unknown
            return;
        }

        // changes in SIM status are not reported while
        // the fraud status is LEGACY or TRUSTED
        String status = FraudPrevention.getFraudStatus(context);
        // The fraud status is computed only after the SIM state filter, so ready or unknown SIM
        // states never trigger its storage writes or its block report.
        if ("LEGACY".equals(status) || "TRUSTED".equals(status)) {
            return;
        }

        ContactsCoordinator coordinator = AppManager.getInstance().reporter;
        if (coordinator == null) {
            return;
        }

        SimStateHolder holder = coordinator.simHolder;
        if (holder == null) {
            return;
        }

        List<RelevantSimInfo> simInfoList = CommonUtils.getSimInfoList(context);
        // Dual SIM only when more than one SIM is listed; an empty list counts as single SIM.
        boolean dualSim = simInfoList.size() > 1;

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("SIM_STATE_STATE", simState);
        bundle.putBoolean("SIM_STATE_DUAL_SIM", dualSim);
        message.setData(bundle);

        // A new Message has what 0, so this discards any pending SIM update and only the latest
        // state reaches the handler.
        holder.handler.removeMessages(0);
        holder.handler.sendMessage(message);
    }
}
