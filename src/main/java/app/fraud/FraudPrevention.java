package app.fraud;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.CommonUtils;
import app.config3.BuildFlavors;
import app.config.network.Request;
import app.manager.AppManager;
import app.payment.PaymentRequest;
import app.core.feature.value.FraudReason;
import app.storage.AppStorage;

import app.config.actions.ActionRegistry;
import app.config.model.ConfigActionImpl;
import app.util2.AppUtils;
import app.util2.RelevantSimInfo;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Computes the fraud status of the application and reports
 * blocking states through the BLOCK_DEVICE SDK method.
 */
public class FraudPrevention {

    /**
     * Computes the current fraud status for the application.
     * TRUSTED is returned if there is no user session or if the
     * SIM checks are skipped.
     *
     * @param context Application context
     * @return Current fraud status for the application
     */
    public static String getFraudStatus(Context context) {
        // ignore SIM checks if there is no user session
        AppStorage storage = AppManager.getInstance().userSession;
        if (storage == null) {
            return "TRUSTED";
        }

        // outside Robolectric, skip SIM checks for the dev flavour
        // or when the MSISDN check fails
        boolean skipChecks = AppUtils.isRobolectric() ? false
            : BuildFlavors.isDevPlay || !CommonUtils.isMsisdnNotMocked(context);
        // Under Robolectric the checks always run, even for the dev flavour.
        if (skipChecks) {
            return "TRUSTED";
        }

        // unless the storage reports FALSE, mark the status as ACTIVATING and report TRUSTED
        if (Boolean.FALSE != storage.isActive()) {
            storage.saveSetting("fpds", "ACTIVATING");
            return "TRUSTED";
        }

        // read the stored fraud status
        String fraudStatus = storage.getStoredValue("fpds");
        // A null or empty stored value means LEGACY.
        if (TextUtils.isEmpty(fraudStatus)) {
            fraudStatus = "LEGACY";
        } else if (!("LEGACY".equals(fraudStatus) || "ACTIVATING".equals(fraudStatus)
                || "ACTIVE".equals(fraudStatus) || "TRUSTED".equals(fraudStatus)
                || "WAITING_OTP".equals(fraudStatus) || "VALIDATE_OTP".equals(fraudStatus)
                || "BLOCKED".equals(fraudStatus))) {
            // unknown statuses are treated as blocked
            fraudStatus = "BLOCKED";
        }

        // ACTIVE and ACTIVATING report TRUSTED unless a check below changes it
        String result = "TRUSTED";

        switch (fraudStatus) {
            case "LEGACY":
            case "TRUSTED":
            case "BLOCKED":
                result = fraudStatus;
                break;
            case "ACTIVE": {
                // the registered SIM must be present and ready on the device
                String predefinedICCID = storage.getStoredValue("riccid");
                boolean unsupportedCard;

                if (!TextUtils.isEmpty(predefinedICCID)) {
                    List<RelevantSimInfo> simInfoList = CommonUtils.getSimInfoList(context);
                    // Normalized before the ICCID comparison; only a SIM that both matches and is
                    // READY counts.
                    CommonUtils.normalizeSimInfoList(simInfoList);

                    RelevantSimInfo dut = null;
                    for (RelevantSimInfo target : simInfoList) {
                        if (!predefinedICCID.equals(target.iccid)
                                || target.simState != TelephonyManager.SIM_STATE_READY) {
                            // check the next SIM in the list
                            continue;
                        }

                        // registered SIM found and ready; stop lookup
                        dut = target;
                        break;
                    }

                    // without a ready registered SIM, the card is flagged
                    // only when the connection modes contain "ONLINE"
                    unsupportedCard = dut == null && storage.getKeys().contains("ONLINE");
                } else {
                    // Without a registered ICCID the card is always flagged, whatever the
                    // connection modes.
                    unsupportedCard = true;
                }

                if (unsupportedCard) {
                    // on newer Android versions, a registered ICCID of the expected
                    // format is replaced by the one of a SIM matching "64004"
                    String iccid;
                    boolean validIccidFormat;
                    // SDK_INT above 29 means API 30 or later; the length bounds 18 and 22 are
                    // inclusive.
                    if (Build.VERSION.SDK_INT > 29 && (iccid = storage.getStoredValue("riccid")) != null
                            && iccid.length() >= 18 && iccid.length() <= 22) {
                        validIccidFormat = iccid.startsWith("89");
                    } else {
                        validIccidFormat = false;
                    }

                    List<RelevantSimInfo> operatorSims;
                    // After a replacement the result stays TRUSTED and the stored status stays
                    // ACTIVE, so the new ICCID is checked on the next call.
                    if (validIccidFormat
                            && (operatorSims = CommonUtils.getSimInfoListForOperator("64004", context)).size() > 0) {
                        storage.saveSetting("riccid", operatorSims.get(0).iccid);
                    } else {
                        // The deadline in fpupt uses the same formula as the OTP branch when fpupt
                        // is missing: now plus the converted config value.
                        storage.saveSetting("fpds", "WAITING_OTP");
                        long delayMillis = TimeUnit.MINUTES.toMillis(
                                AppConfig.getIntValue("FRAUD_SECURITY_CODE_DELAY_MINUTES"));
                        storage.saveSetting("fpupt", String.valueOf(System.currentTimeMillis() + delayMillis));
                        result = "WAITING_OTP";
                    }
                }
                break;
            }
            case "WAITING_OTP":
            case "VALIDATE_OTP": {
                long currentTimestamp = System.currentTimeMillis();

                Long untilTimestamp = CommonUtils.parseLongOrNull(storage.getStoredValue("fpupt"),
                        "FraudPreventionUtilsV1", "hasFraudSecurityCodeDelayElapsed");

                // if no delay timestamp is stored, start a new delay
                if (untilTimestamp == null) {
                    int minutes = AppConfig.getIntValue("FRAUD_SECURITY_CODE_DELAY_MINUTES");
                    untilTimestamp = TimeUnit.MINUTES.toMillis(minutes) + currentTimestamp;
                    storage.saveSetting("fpupt", String.valueOf(untilTimestamp));
                }

                // the delay has elapsed once the stored timestamp is in the past
                boolean hasElapsed = untilTimestamp < currentTimestamp;

                result = hasElapsed ? "VALIDATE_OTP" : "WAITING_OTP";

                // Only the move to VALIDATE_OTP is stored; a stored VALIDATE_OTP is never set back
                // to WAITING_OTP here.
                if (hasElapsed) {
                    storage.saveSetting("fpds", "VALIDATE_OTP");
                }
                break;
            }
        }

        // report waiting, validating and blocked statuses
        boolean shouldReportFraudStatus = "WAITING_OTP".equals(result)
                || "VALIDATE_OTP".equals(result)
                || "BLOCKED".equals(result);

        // Every call ending in WAITING_OTP, VALIDATE_OTP or BLOCKED sends a new report, including
        // the calls SimStateListener makes on service state changes.
        if (shouldReportFraudStatus) {
            // create an action for blocking the device through the SDK
            ConfigActionImpl action = new ConfigActionImpl();
            action.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
            action.setValue(Request.RequestMethod.BLOCK_DEVICE.getMethodName());

            ContentValues values = new ContentValues();
            values.put("deviceId", storage.getStoredValue("actkey"));
            values.put("msisdn", storage.getCarrier());
            values.put("language", storage.getToken());

            // describe the fraud status and the SIMs on the device
            List<RelevantSimInfo> simInfoList = CommonUtils.getSimInfoList(context);
            String regICCID = AppManager.getInstance().userSession.getStoredValue("riccid");
            // Device SIMs are sent as the list's toString text, from a list that is not
            // normalized.
            String deviceSIMs = simInfoList.toString();

            FraudReason reason = new FraudReason(result, regICCID, deviceSIMs);
            values.put("reason", reason.toString());

            PaymentRequest transactionRequest = new PaymentRequest(null);
            transactionRequest.actionSet = new ConfigActionSet(action, null,
                    ActionRegistry.createDisableErrorAction());

            PaymentRequest.mapActionType(action);

            CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(transactionRequest.actionSet,
                    transactionRequest.flowHandler, context), values, null);
        }

        return result;
    }
}
