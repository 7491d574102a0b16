/*
 * Immutable customer record: only msisdn must be given, while status defaults to UNKNOWN and first
 * name and birth date default to empty strings.
 */
package app.data.recent

import app.config.network.ResponseUtils

data class ActivationCustomerInfo (
    @JvmField val msisdn: String,
    @JvmField val customerStatus: ResponseUtils.AccountStatus = ResponseUtils.AccountStatus.UNKNOWN,
    @JvmField val firstName: String = "",
    @JvmField val dateOfBirth: String = "") {

    /**
     * Joins all four fields into one line of text by concatenation.
     */
    override fun toString(): String {
        return "ActivationCustomerInfo msisdn=" + msisdn + ", customerStatus=" + customerStatus +
                ", firstName=" + firstName + ", dateOfBirth=" + dateOfBirth + ")"
    }
}
