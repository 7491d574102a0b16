/*
 * Describes one list entry that Gson builds from JSON, with an action payload that can travel in
 * an Android Parcel. The payload's writeToParcel and CREATOR must keep the same field order and
 * presence flags, because the reader has no field names to go by. The outer item compares loosely:
 * equals accepts a match on any one of nameKey, flow, eventId or uri, and ignores id, priority,
 * icon and the other payload fields.
 */
package app.bundle.action

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActionListItem(
    var id: Int = 0,
    @SerializedName("priority") var priority: Int = 0,
    @SerializedName("nameKey") var nameKey: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("data") var data: ActionItemData? = null,
) {

    /**
     * Layout example: type NATIVE, uri null, flow null, eventId "e" and parameters {a=b} write 1,
     * "NATIVE", null, 0, "e", 1, 1, "a", "b".
     */
    data class ActionItemData(
        @SerializedName("type") var type: ActionTarget? = null,
        @SerializedName("uri") var uri: String? = null,
        @SerializedName("flow") var flow: ActionType? = null,
        @SerializedName("eventId") var eventId: String? = null,
        @SerializedName("parameters") var parameters: Map<String, String>? = null,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each enum gets a 1 or 0 presence flag and is stored by name, not ordinal, so
            // reordering constants leaves the layout unchanged.
            if (type != null) {
                parcel.writeInt(1)
                parcel.writeString(type!!.name)
            } else {
                parcel.writeInt(0)
            }
            // Strings need no flag because the Parcel string format carries null itself.
            parcel.writeString(uri)
            if (flow != null) {
                parcel.writeInt(1)
                parcel.writeString(flow!!.name)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(eventId)
            if (parameters != null) {
                parcel.writeInt(1)
                // write its size, then the key-value pairs
                parcel.writeInt(parameters!!.size)
                // Entries go out in the map's iteration order, and the reader's LinkedHashMap
                // keeps that order.
                for ((key, value) in parameters!!) {
                    parcel.writeString(key)
                    parcel.writeString(value)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        companion object CREATOR : Parcelable.Creator<ActionItemData> {
            override fun createFromParcel(parcel: Parcel): ActionItemData {
                val hasType = parcel.readInt()
                // valueOf throws IllegalArgumentException if the stored name matches no constant.
                val type = if (hasType != 0) ActionTarget.valueOf(parcel.readString()!!) else null

                val uri = parcel.readString()

                val hasFlow = parcel.readInt()
                val flow = if (hasFlow != 0) ActionType.valueOf(parcel.readString()!!) else null

                val eventId = parcel.readString()

                val hasParameters = parcel.readInt()
                val parameters = if (hasParameters != 0) {
                    val size = parcel.readInt()
                    // size only presizes the map; the loop then reads exactly size pairs, which
                    // must equal the count the writer put.
                    val localParameters = LinkedHashMap<String, String>(size)
                    for (i in 0 until size) {
                        val key = parcel.readString()!!
                        val value = parcel.readString()!!
                        localParameters[key] = value
                    }
                    localParameters
                } else {
                    null
                }

                return ActionItemData(type, uri, flow, eventId, parameters)
            }

            override fun newArray(size: Int): Array<ActionItemData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Checks run in order and the first match wins, so items with nameKey "k" and different uris
     * are equal. A field counts only when it is set on this item, so null or empty values never
     * match each other.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ActionListItem) return false

        // If nameKey exists and matches, return true
        if (!nameKey.isNullOrEmpty() && nameKey == other.nameKey) return true

        // If flow exists and matches, return true
        if (this.data?.flow != null && this.data?.flow == other.data?.flow) return true

        // If eventId exists and matches, return true
        if (!this.data?.eventId.isNullOrEmpty() && this.data?.eventId == other.data?.eventId) return true

        // If uri exists and matches, return true
        if (!this.data?.uri.isNullOrEmpty() && this.data?.uri == other.data?.uri) return true

        return false
    }

    // equals matches on any one of several fields, so no field can feed the hash; a constant keeps
    // equal items in the same bucket.
    override fun hashCode(): Int {
        return 0
    }
}
