/*
 * Pairs a PermissionType with an optional title and description, and makes the pair Parcelable.
 * writeToParcel stores the type by enum name and then both strings. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package app.miniapp.model

import android.os.Parcel
import android.os.Parcelable
import app.miniapp.bridge.PermissionType

data class MiniAppPermission(
    val permission: PermissionType,
    val title: String?,
    val description: String?
): Parcelable {

    /**
     * valueOf throws if the stored name matches no PermissionType constant, and the !! throws if
     * that name was read back as null.
     */
    constructor(parcel: Parcel) : this(
        PermissionType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permission.name)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    companion object  {
        @JvmField
        val CREATOR = PermissionCreator()
    }

    class PermissionCreator : Parcelable.Creator<MiniAppPermission> {
        override fun createFromParcel(parcel: Parcel): MiniAppPermission {
            return MiniAppPermission(parcel)
        }

        override fun newArray(size: Int): Array<MiniAppPermission?> {
            return arrayOfNulls(size)
        }
    }
}
