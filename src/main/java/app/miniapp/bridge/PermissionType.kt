/*
 * Lists the permission kinds a mini app can request, each tied to an AppPermission. The type is
 * Parcelable so it can be put in a Bundle or Intent. Only the constant's name is written, and the
 * creator finds the constant again from that name with valueOf.
 */
package app.miniapp.bridge

import android.os.Parcel
import android.os.Parcelable
import app.permission.AppPermission

enum class PermissionType(
    val appPermission: AppPermission
) : Parcelable {
    CAMERA(AppPermission.CAMERA),
    LOCATION(AppPermission.ACCESS_FINE_LOCATION),
    STORAGE(AppPermission.WRITE_EXTERNAL_STORAGE),
    NOTIFICATIONS(AppPermission.UNKNOWN);

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionType> = PermissionTypeCreator()
    }
    class PermissionTypeCreator : Parcelable.Creator<PermissionType> {

        override fun createFromParcel(parcel: Parcel): PermissionType {
            // A null string throws a NullPointerException, and a name matching no constant makes
            // valueOf throw an IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PermissionType?> {
            return arrayOfNulls(size)
        }
    }
}
