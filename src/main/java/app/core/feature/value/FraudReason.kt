package app.core.feature.value

import com.google.gson.Gson

/**
 * Why a device was locked by the SIM-swap check: the computed status, the registered ICCID and the
 * SIMs found in the device. Sent as its JSON text in the "reason" of the BLOCK_DEVICE request.
 */
class FraudReason(val status: String?, val regIccid: String?, val deviceSims: String?) {

    override fun toString(): String = Gson().toJson(this)
}
