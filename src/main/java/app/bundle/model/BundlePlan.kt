/*
 * Holds one bundle plan's price, sub-bundle contents and provider details, and flattens it into an
 * Android Parcel. writeToParcel and createFromParcel must handle the same fields in the same
 * order, because a Parcel stores no field names.
 */
package app.bundle.model

import android.os.Parcel
import android.os.Parcelable

data class BundlePlan(var amount: Double = 0.0,
  var currency: String = "",
  var content: List<SubBundleType> = emptyList(),
  var provider: String = "",
  var transactionData: String = "",
  var externalName: String? = "",
  var description: String = "",
  var shortcode: String = "",
  var upsellPromo: Boolean = false) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeDouble(amount)
    parcel.writeString(currency)
    // The count is written before the entries so that reading knows how many SubBundleType items
    // follow. An empty list writes 0 and reads back as empty.
    parcel.writeInt(content.size)
    content.forEach {
      it.writeToParcel(parcel, 0)
    }
    parcel.writeString(provider)
    parcel.writeString(transactionData)
    parcel.writeString(externalName)
    parcel.writeString(description)
    parcel.writeString(shortcode)
    // The flag is stored as an int, 1 or 0. On reading, any non-zero value becomes true.
    parcel.writeInt(if (upsellPromo) 1 else 0)
  }

  companion object CREATOR : Parcelable.Creator<BundlePlan> {
    override fun createFromParcel(parcel: Parcel): BundlePlan {
      return BundlePlan(
        parcel.readDouble(), parcel.readString()!!, List(parcel.readInt()) {
        SubBundleType.CREATOR.createFromParcel(parcel)
      }, parcel.readString()!!, parcel.readString()!!, parcel.readString(),
        parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<BundlePlan?> {
      return arrayOfNulls(size)
    }
  }
}
