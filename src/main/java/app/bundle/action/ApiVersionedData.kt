package app.bundle.action

import b.f.d.b0.SerializedName

/**
 * Both fields stay null when the JSON lacks them; setters are private.
 */
class ApiVersionedData {
    @SerializedName("version")
    var version: Int? = null
        private set

    @SerializedName("data")
    var data: String? = null
        private set
}
