package app.data.recent

import app.config.network.ResponseUtils

/**
 * Only msisdn must be given; status defaults to UNKNOWN and the text fields to empty.
 */
data class ActivationCustomerInfo (
    val msisdn: String,
    val customerStatus: ResponseUtils.AccountStatus = ResponseUtils.AccountStatus.UNKNOWN,
    val firstName: String = "",
    val dateOfBirth: String = "") {

    override fun toString(): String {
        return "ActivationCustomerInfo msisdn=" + msisdn + ", customerStatus=" + customerStatus +
                ", firstName=" + firstName + ", dateOfBirth=" + dateOfBirth + ")"
    }
}
