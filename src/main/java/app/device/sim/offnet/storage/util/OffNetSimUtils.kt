package app.device.sim.offnet.storage.util

import android.content.Context
import android.telephony.TelephonyManager
import app.config.CommonUtils
import app.config.PerfManager
import app.util2.RelevantSimInfo

/**
 * Finds the off-net SIM of the device (one of another network of the home operator's country)
 * and keeps the SIM an off-net user registers with.
 */
object OffNetSimUtils {

    /**
     * The ready SIM of another network in the home operator's country, in slot order; when several
     * are found, the one registered last (its ICCID stored under "riccid") comes first. Null when
     * the device has none.
     */
    @JvmStatic
    fun findOffNetSim(context: Context): RelevantSimInfo? {
        val homeCountry = CommonUtils.HOME_OPERATOR.take(3)
        val sims = CommonUtils.getSimInfoList(context).filter {
            it.simState == TelephonyManager.SIM_STATE_READY && it.mcc == homeCountry &&
                "${it.mcc}${it.mnc}" != CommonUtils.HOME_OPERATOR
        }.sortedBy { it.simSlot ?: Int.MAX_VALUE }
        val registeredIccid = PerfManager.getInstance()?.sessionConfig?.getStoredValue("riccid")
        return sims.firstOrNull { !registeredIccid.isNullOrEmpty() && it.iccid == registeredIccid } ?: sims.firstOrNull()
    }

    /**
     * Stores the off-net SIM as the user's registered SIM ("riccid", "rimsi") and, when given, the
     * MSISDN; an identifier the device did not give (null) leaves the stored one as it is. False when
     * there is no storage or a value could not be stored.
     */
    @JvmStatic
    fun storeOffNetSimInfo(msisdn: String?, iccid: String?, imsi: String?): Boolean {
        val storage = PerfManager.getInstance()?.sessionConfig ?: return false
        val simStored = (iccid?.let { storage.storeValue("riccid", it) } ?: true) and
            (imsi?.let { storage.storeValue("rimsi", it) } ?: true)
        return if (msisdn.isNullOrEmpty()) simStored else simStored and storage.setIdentifier(msisdn)
    }
}
