/*
 * Holds one money request parsed from JSON: amount and currency as text, an optional description,
 * the request and expiry dates as strings, the sender and receiver as RequestMoneyCustomer
 * objects, an id and a status. Every field is read-only except status, which can change in place,
 * and copy builds a new instance with any fields swapped. equals and hashCode cover all nine
 * fields, status included, so changing status on an instance used as a hash key or stored in a
 * hash set changes its hash.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

/**
 * The parameter order here is the order copy passes them in, so adding a field means updating
 * copy, equals, hashCode and toString as well.
 */
class RequestMoney(
        @SerializedName("amount") val amount: String,
        @SerializedName("currency") val currency: String,
        @SerializedName("description") val description: String?,
        @SerializedName("expiredDate") val expiredDate: String,
        @SerializedName("receiver") val receiver: RequestMoneyCustomer,
        @SerializedName("requestDate") val requestDate: String,
        @SerializedName("requestMoneyId") val requestMoneyId: String,
        @SerializedName("sender") val sender: RequestMoneyCustomer,
        @SerializedName("status") var status: RequestStatus) {

    // returns a new instance with the given fields replaced
    fun copy(
            amount: String = this.amount,
            currency: String = this.currency,
            description: String? = this.description,
            expiredDate: String = this.expiredDate,
            receiver: RequestMoneyCustomer = this.receiver,
            requestDate: String = this.requestDate,
            requestMoneyId: String = this.requestMoneyId,
            sender: RequestMoneyCustomer = this.sender,
            status: RequestStatus = this.status
    ): RequestMoney {
        // Example: r.copy(status = RequestStatus.PAID) gives a new object that differs from r only
        // in status; sender and receiver are the same object references, not copies.
        return RequestMoney(amount, currency, description, expiredDate, receiver, requestDate, requestMoneyId, sender, status)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestMoney) return false

        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (description != other.description) return false
        if (expiredDate != other.expiredDate) return false
        // Customers are compared through RequestMoneyCustomer.equals, which checks name and phone
        // number rather than identity.
        if (receiver != other.receiver) return false
        if (requestDate != other.requestDate) return false
        if (requestMoneyId != other.requestMoneyId) return false
        if (sender != other.sender) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + expiredDate.hashCode()
        result = 31 * result + receiver.hashCode()
        result = 31 * result + requestDate.hashCode()
        result = 31 * result + requestMoneyId.hashCode()
        result = 31 * result + sender.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestMoney(" +
                "amount=$amount, currency=$currency, description=$description, " +
                "expiredDate=$expiredDate, receiver=$receiver, requestDate=$requestDate, " +
                "requestMoneyId=$requestMoneyId, sender=$sender, status=$status)"
    }

    /**
     * The possible states of a request; each JSON string equals its constant's name.
     */
    enum class RequestStatus {
        @SerializedName("CANCELED")
        CANCELED,
        @SerializedName("EXPIRED")
        EXPIRED,
        @SerializedName("MARKED_AS_PAID")
        MARKED_AS_PAID,
        @SerializedName("PAID")
        PAID,
        @SerializedName("PENDING")
        PENDING,
        @SerializedName("REJECTED")
        REJECTED,
    }
}
