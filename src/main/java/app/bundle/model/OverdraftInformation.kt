/*
 * Carries an overdraft amount, fee and service fee as nullable strings and writes them to an
 * Android Parcel. createFromParcel reads the three strings back in the order writeToParcel wrote
 * them, and null values survive the round trip.
 */
package app.bundle.model

import android.os.Parcel
import android.os.Parcelable

data class OverdraftInformation(
  val amount: String? = null,
  val fee: String? = null,
  val serviceFee: String? = null
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(amount)
    parcel.writeString(fee)
    parcel.writeString(serviceFee)
  }

  companion object CREATOR : Parcelable.Creator<OverdraftInformation> {
    override fun createFromParcel(parcel: Parcel): OverdraftInformation {
      return OverdraftInformation(parcel.readString(), parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int) = arrayOfNulls<OverdraftInformation?>(size)
  }
}
