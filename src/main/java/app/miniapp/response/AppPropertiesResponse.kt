package app.miniapp.response

import app.bundle.action.KeyValue
import com.google.gson.annotations.SerializedName

/** Key/value app properties payload. */
class AppPropertiesResponse(
    @SerializedName("version") val version: Int? = null,
    @SerializedName("properties") val properties: List<KeyValue> = emptyList(),
)
