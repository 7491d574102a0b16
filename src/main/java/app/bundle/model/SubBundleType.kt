package app.bundle.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One part of a bundle plan (its SMS, calls or data allowance): the text key of the amount and the
 * kind of allowance. type is null when the server sends a kind this app does not know.
 */
data class SubBundleType(var key: String = "", var type: Type? = null) : Parcelable {

  enum class Type { SMS, CALLS, DATA }

  override fun describeContents(): Int = 0

  /**
   * Field order here must match createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(key)
    parcel.writeString(type?.name)
  }

  companion object CREATOR : Parcelable.Creator<SubBundleType> {
    override fun createFromParcel(parcel: Parcel): SubBundleType {
      val key = parcel.readString().orEmpty()
      val type = parcel.readString()?.let { name -> Type.values().firstOrNull { it.name == name } }
      return SubBundleType(key, type)
    }

    override fun newArray(size: Int): Array<SubBundleType?> = arrayOfNulls(size)
  }
}
