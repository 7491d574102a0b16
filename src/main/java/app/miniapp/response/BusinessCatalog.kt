package app.miniapp.response

import app.miniapp.model2.BillCategory
import app.miniapp.model2.Biller
import com.google.gson.annotations.SerializedName

/**
 * Payload for the `businessesManager` block.
 */
class BusinessCatalog(
    @SerializedName("businesses") val businesses: List<Biller> = emptyList(),
    @SerializedName("categories") val categories: List<BillCategory> = emptyList(),
)
