/*
 * Models one invitation record from JSON: its id, its campaign, its last update time, who received
 * it, and whether it is pending, completed or expired. The entry and its nested receiver both
 * compare, hash and print by all their fields. The entry relies on the receiver's equals and
 * hashCode for that part.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

class InvitesEntry(
    @SerializedName("id") val id: String,
    @SerializedName("campaignId") val campaignId: String,
    @SerializedName("updateDate") val updateDate: Long?,
    @SerializedName("receiver") val receiver: InvitesReceiver?,
    @SerializedName("status") val status: InviteStatus?) {

    enum class InviteStatus {
        @SerializedName(value = "PENDING")
        PENDING,
        @SerializedName(value = "COMPLETED")
        COMPLETED,
        @SerializedName(value = "EXPIRED")
        EXPIRED
    }

    /**
     * Each field defaults to an empty string, so the receiver's equals and hashCode call the
     * fields directly without null checks.
     */
    class InvitesReceiver(
        @SerializedName("msisdn") val msisdn: String = "",
        @SerializedName("firstName") val firstName: String = "",
        @SerializedName("lastName") val lastName: String = "") {

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is InvitesReceiver -> msisdn == other.msisdn &&
                        firstName == other.firstName &&
                        lastName == other.lastName
                else -> false
            }
        }

        override fun hashCode(): Int {
            var result = msisdn.hashCode()
            result = 31 * result + firstName.hashCode()
            result = 31 * result + lastName.hashCode()
            return result
        }

        override fun toString(): String {
            // Prints as Receiver(...), not the class name.
            return "Receiver(msisdn=$msisdn, firstName=$firstName, lastName=$lastName)"
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is InvitesEntry -> id == other.id &&
                    campaignId == other.campaignId &&
                    updateDate == other.updateDate &&
                    receiver == other.receiver &&
                    status == other.status
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + campaignId.hashCode()
        // A null updateDate, receiver or status adds 0 to the hash at its step.
        result = 31 * result + (updateDate?.hashCode() ?: 0)
        result = 31 * result + (receiver?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InvitesEntry(id=$id, campaignId=$campaignId, updateDate=$updateDate, receiver=$receiver, status=$status)"
    }
}
