/*
 * Describes a discover card built by Gson from JSON. The nested DiscoverCardData holds what
 * opening the card leads to: a target, a URI, a flow, an event id and string parameters. Both
 * classes compare by every field, build hashCode from the same fields in the same order and print
 * each field, so cards can be compared or deduplicated by content.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

/**
 * id has no SerializedName, so Gson matches it to a JSON key of the same name. It is a var, while
 * the other fields are read-only.
 */
class DiscoverCard(var id: Int = 0,
                   @SerializedName("priority") val priority: Int = 0,
                   @SerializedName("nameKey") val nameKey: String? = null,
                   @SerializedName("urlImage") val urlImage: String? = null,
                   @SerializedName("descriptionKey") val descriptionKey: String? = null,
                   @SerializedName("data") val data: DiscoverCardData? = null,
                   @SerializedName("endDate") val endDate: String? = null) {


    class DiscoverCardData(@SerializedName("type") val type: ActionTarget? = null,
                           @SerializedName("uri") val uri: String? = null,
                           @SerializedName("flow") val flow: ActionType? = null,
                           @SerializedName("eventId") val eventId: String? = null,
                           @SerializedName("parameters") val parameters: Map<String, String?>? = null
    ) {

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is DiscoverCardData -> type == other.type &&
                        uri == other.uri &&
                        flow == other.flow &&
                        eventId == other.eventId &&
                        parameters == other.parameters
                else -> false
            }
        }

        override fun hashCode(): Int {
            var result = type?.hashCode() ?: 0
            result = 31 * result + (uri?.hashCode() ?: 0)
            result = 31 * result + (flow?.hashCode() ?: 0)
            result = 31 * result + (eventId?.hashCode() ?: 0)
            // parameters uses Map equality and hashing, so maps with the same entries match
            // regardless of insertion order.
            result = 31 * result + (parameters?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DiscoverCardData(type=$type, uri=$uri, flow=$flow, eventId=$eventId, parameters=$parameters)"
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is DiscoverCard -> id == other.id &&
                    priority == other.priority &&
                    nameKey == other.nameKey &&
                    urlImage == other.urlImage &&
                    descriptionKey == other.descriptionKey &&
                    data == other.data &&
                    endDate == other.endDate
            else -> false
        }
    }

    /**
     * Each step multiplies by 31 and adds the next field, with null fields adding 0. A card with
     * id 0, priority 0 and every other field null therefore hashes to 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + priority
        result = 31 * result + (nameKey?.hashCode() ?: 0)
        result = 31 * result + (urlImage?.hashCode() ?: 0)
        result = 31 * result + (descriptionKey?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DiscoverCard(id=$id, priority=$priority, nameKey=$nameKey, urlImage=$urlImage, descriptionKey=$descriptionKey, data=$data, endDate=$endDate)"
    }


}
