package app.bundle.action

import b.f.d.b0.SerializedName

/**
 * Both fields stay null when absent from the JSON; setters are private.
 */
class ApiVersionedPayload {
    @SerializedName("version")
    var version: Int? = null
        private set

    @SerializedName("data")
    var data: String? = null
        private set
}
