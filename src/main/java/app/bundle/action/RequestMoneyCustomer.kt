/*
 * Holds one party to a money request, with an optional name and a required phone number. It is
 * read from JSON and can be passed between Android components as a Parcelable. writeToParcel
 * writes the name first and then the phone number, and CREATOR reads them back in that same order.
 */
package app.bundle.action

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RequestMoneyCustomer(
        @SerializedName("name") val name: String?,
        @SerializedName("phoneNumber") val phoneNumber: String
        ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestMoneyCustomer) return false

        if (name != other.name) return false
        if (phoneNumber != other.phoneNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // A null name contributes 0, then the phone number's hash is folded in with the 31
        // multiplier.
        var result = name?.hashCode() ?: 0
        result = 31 * result + phoneNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestMoneyCustomer(name=$name, phoneNumber=$phoneNumber)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<RequestMoneyCustomer> {
        override fun createFromParcel(parcel: Parcel): RequestMoneyCustomer {
            // The name read may come back null, but the phone number read uses !!, so a null in
            // the second slot throws NullPointerException.
            return RequestMoneyCustomer(parcel.readString(), parcel.readString()!!)
        }


        override fun newArray(size: Int): Array<RequestMoneyCustomer?> {
            return arrayOfNulls(size)
        }
    }
}
