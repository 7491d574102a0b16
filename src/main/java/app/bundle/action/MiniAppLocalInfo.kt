/*
 * Holds a mini app id and its permissions string, and can be passed between Android components as
 * a Parcelable. writeToParcel writes the two strings in a fixed order and CREATOR reads them back
 * in that same order, so the two must change together. equals and hashCode use the same two
 * fields.
 */
package app.bundle.action

import android.os.Parcel
import android.os.Parcelable

class MiniAppLocalInfo(
        var miniAppId: String,
        var miniAppPermissions: String
) : Parcelable {

    /**
     * The no-argument constructor sets both fields to empty strings.
     */
    constructor() : this("", "")

    override fun toString(): String {
        var s = "JSONMiniAppLocalInfo("
        s += "miniAppId='$miniAppId', "
        s += "miniAppPermissions='$miniAppPermissions')"
        return s
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiniAppLocalInfo) return false

        if (miniAppId != other.miniAppId) return false
        if (miniAppPermissions != other.miniAppPermissions) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal objects get equal hashes.
        var result = miniAppId.hashCode()
        result = 31 * result + miniAppPermissions.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(miniAppId)
        parcel.writeString(miniAppPermissions)
    }

    companion object CREATOR : Parcelable.Creator<MiniAppLocalInfo> {
        override fun createFromParcel(parcel: Parcel): MiniAppLocalInfo {
            // Both reads use !!, so a parcel with a null string in either slot throws
            // NullPointerException here.
            return MiniAppLocalInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MiniAppLocalInfo?> {
            return arrayOfNulls(size)
        }
    }
}
