/*
 * Mutable favourite keyed by a uuid string, combining contact fields such as msisdn and photo id
 * with bill fields, plus nullable Int status and source.
 */
package app.data.recent

data class FavoriteContact (
        @JvmField var uuid: String = "",
        @JvmField var label: String? = null,
        @JvmField var msisdn: String? = null,
        @JvmField var photoContactId: Long? = null,
        @JvmField var itemType: String? = null,
        @JvmField var shortCode: String? = null,
        @JvmField var billReference: String? = null,
        @JvmField var iconUrl: String? = null,
        @JvmField var businessType: String? = null,
        @JvmField var status: Int ? = null,
        @JvmField var source: Int? = null
)
