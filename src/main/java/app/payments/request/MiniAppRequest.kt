/*
 * Defines a parcelable move-money request whose target is its addressee, plus a request-money
 * variant built from a RequestMoney record. The variant writes its fields to a Parcel in a fixed
 * order, and its CREATOR reads them back in that same order. Adding or reordering a field
 * therefore means changing both sides. Enum fields travel by their name and are rebuilt with
 * valueOf.
 */
package app.payments.request

import android.os.Parcel
import android.os.Parcelable
import app.bundle.action.RequestMoney
import app.bundle.action.RequestMoneyCustomer
import app.movemoney.types.LaunchMode
import app.movemoney.types.MoveMoneyType
import app.movemoney.types.request.MoveMoneyRequest

/**
 * Subclasses supply addressee, and target always returns it.
 */
abstract class MiniAppRequest : MoveMoneyRequest(), Parcelable {

    abstract val addressee: String
    override val target: String
        get() = addressee


    data class RequestMoneyRequest(
            override val requestType: MoveMoneyType,
            override val amount: Double,
            override val flowType: LaunchMode,
            val currency: String,
            val description: String,
            val receiver: RequestMoneyCustomer,
            val sender: RequestMoneyCustomer,
            val expiredDate: String,
            val requestDate: String,
            var status: RequestMoney.RequestStatus,
            val requestMoneyId: String

    ) : MiniAppRequest(), Parcelable {

        /**
         * Fixes the type to PayPerson and the launch mode to Native. An amount of "12.50" becomes
         * 12.5, an unparsable one becomes 0.0, and a null description becomes an empty string.
         */
        constructor(requestMoney: RequestMoney) : this(
                requestType = MoveMoneyType.PayPerson,
                amount = requestMoney.amount.toDoubleOrNull() ?: 0.0,
                flowType = LaunchMode.Native,
                currency = requestMoney.currency,
                description = requestMoney.description ?: "",
                receiver = requestMoney.receiver,
                sender = requestMoney.sender,
                expiredDate = requestMoney.expiredDate,
                requestDate = requestMoney.requestDate,
                status = requestMoney.status,
                requestMoneyId = requestMoney.requestMoneyId
        )
        /**
         * The request is addressed to the receiver's phone number.
         */
        override val addressee: String
            get() = receiver.phoneNumber


        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            parcel.writeString(requestType.name)
            parcel.writeDouble(amount)
            parcel.writeString(flowType.name)
            parcel.writeString(currency)
            parcel.writeString(description)
            parcel.writeParcelable(receiver, flags)
            parcel.writeParcelable(sender, flags)
            parcel.writeString(expiredDate)
            parcel.writeString(requestDate)
            // status is mutable, so whatever value it holds at write time is what gets stored.
            parcel.writeString(status.name)
            parcel.writeString(requestMoneyId)



        }

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, which the Android Parcelable lookup
             * requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<RequestMoneyRequest> = SendMoneyRequestCreator()

            private class SendMoneyRequestCreator : Parcelable.Creator<RequestMoneyRequest> {
                override fun createFromParcel(parcel: Parcel): RequestMoneyRequest {

                    // A null string or a name with no matching enum constant throws here instead
                    // of yielding a partial request.
                    return RequestMoneyRequest(
                            requestType = MoveMoneyType.valueOf(parcel.readString()!!),
                            amount = parcel.readDouble(),
                            flowType = LaunchMode.valueOf(parcel.readString()!!),
                            currency = parcel.readString()!!,
                            description = parcel.readString()!!,
                            receiver = parcel.readParcelable(RequestMoneyRequest::class.java.classLoader)!!,
                            sender = parcel.readParcelable(RequestMoneyRequest::class.java.classLoader)!!,
                            expiredDate = parcel.readString()!!,
                            requestDate = parcel.readString()!!,
                            status = RequestMoney.RequestStatus.valueOf(parcel.readString()!!),
                            requestMoneyId = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<RequestMoneyRequest?> {
                    return arrayOfNulls(size)
                }

            }
        }

    }

    /**
     * Lists only the type, amount, addressee and flow mode, leaving out the other fields.
     */
    override fun toString(): String {
        return "PreFilledRequest(" +
                "requestType=$requestType, " +
                "amount=$amount, " +
                "addressee='$addressee'," +
                " flowType=$flowType" +
                ")"
    }
}
