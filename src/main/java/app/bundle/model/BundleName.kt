/*
 * Lets a provider, type and name key travel between Android components: writeToParcel flattens the
 * three strings into a Parcel, and the CREATOR field rebuilds an instance from it.
 */
package app.bundle.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Information about a bundle name
 */
data class BundleName(
    var provider: String = "",
    var type: String = "",
    var nameKey: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provider)
        parcel.writeString(type)
        parcel.writeString(nameKey)
    }

    class BundleNameCreator : Parcelable.Creator<BundleName> {
        /**
         * Reads the strings back in the same order writeToParcel wrote them; a null read throws
         * because of the !! assertions.
         */
        override fun createFromParcel(parcel: Parcel): BundleName = BundleName(
            provider = parcel.readString()!!,
            type = parcel.readString()!!,
            nameKey = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<BundleName?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleName> = BundleNameCreator()
    }
}
