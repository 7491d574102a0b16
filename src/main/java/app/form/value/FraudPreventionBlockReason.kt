package app.form.value

/**
 * Holds the fraud prevention state, the ICCID used at registration and the SIM cards
 * currently present in the device.
 */
internal data class FraudPreventionBlockReason(
    val state: String,
    val registrationIccid: String?,
    val currentDeviceSims: String
)
