package app.data.recent

/**
 * Only uuid is non-null; status and source are nullable, so 0 and unset differ.
 */
data class FavoriteContact (
        var uuid: String = "",
        var label: String? = null,
        var msisdn: String? = null,
        var photoContactId: Long? = null,
        var itemType: String? = null,
        var shortCode: String? = null,
        var billReference: String? = null,
        var iconUrl: String? = null,
        var businessType: String? = null,
        var status: Int ? = null,
        var source: Int? = null
)
