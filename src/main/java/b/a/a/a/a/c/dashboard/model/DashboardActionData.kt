/*
 * Describes a dashboard action: an optional target, URI, flow, event id and translated name,
 * mapped by Gson names and made Parcelable by hand. The reader must consume fields in exactly the
 * order the writer produced them.
 */
package b.a.a.a.a.c.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.bundle.action.TranslationItem
import com.google.gson.annotations.SerializedName

data class DashboardActionData(
    @SerializedName("type") val type: ActionTarget?,
    @SerializedName("uri") val uri: String? = null,
    @SerializedName("flow") val flow: ActionType? = null,
    @SerializedName("eventId") val eventId: String? = null,
    @SerializedName("name") val name: TranslationItem.TranslationLanguages? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An int flag comes before each optional enum. Given a null type, only a 0 is written, and
        // the reader sees 0, returns null and reads no string.
        if (type != null) {
            parcel.writeInt(1)
            // Enums are stored by constant name and rebuilt with valueOf, so renaming a constant
            // breaks parcels that already hold the old name.
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }

        // writeString accepts null, so the nullable strings need no flag.
        parcel.writeString(uri)

        if (flow != null) {
            parcel.writeInt(1)
            parcel.writeString(flow.name)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(eventId)
        parcel.writeParcelable(name, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DashboardActionData> {
        override fun createFromParcel(parcel: Parcel): DashboardActionData = DashboardActionData(
            if (parcel.readInt() != 0) {
                ActionTarget.valueOf(parcel.readString()!!)
            } else {
                null
            },
            parcel.readString(),
            if (parcel.readInt() != 0) {
                ActionType.valueOf(parcel.readString()!!)
            } else {
                null
            },
            parcel.readString(),
            parcel.readParcelable(DashboardActionData::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<DashboardActionData?> = arrayOfNulls(size)
    }

}
