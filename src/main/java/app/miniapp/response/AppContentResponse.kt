/*
 * Gson model for the combined content payload. Each content block is a nullable object, so a
 * response that omits a block leaves it null. The block types in this package each pair a version
 * number with their data, so callers can handle every block on its own. Translations sit at the
 * top level rather than inside a versioned block.
 */
package app.miniapp.response

import app.bundle.action.ApiVersionedData
import app.bundle.action.ApiVersionedPayload
import app.bundle.action.TranslationItem
import app.bundle.action.VersionResponse
import com.google.gson.annotations.SerializedName

/**
 * Aggregated app content response: one block per content type, plus the
 * translations list.
 */
class AppContentResponse {

    @SerializedName("dynamicScreens")
    val dynamicScreens: DynamicScreensResponse? = null

    @SerializedName("bundles")
    val bundles: BundlesContentResponse? = null

    @SerializedName("actionItems")
    val actionItems: ActionItemsResponse? = null

    @SerializedName("privacyPolicy")
    val privacyPolicy: ApiVersionedData? = null

    @SerializedName("faq")
    val faq: VersionResponse? = null

    @SerializedName("termsConditions")
    val termsConditions: ApiVersionedPayload? = null

    @SerializedName("discoverCards")
    val discoverCards: DiscoverCardsResponse? = null

    @SerializedName("receiverNetworks")
    val receiverNetworks: ReceiverNetworksResponse? = null

    @SerializedName("appProperties")
    val appProperties: AppPropertiesResponse? = null

    @SerializedName("banks")
    val banks: BanksResponse? = null

    /** Businesses and their categories. */
    @SerializedName("businessesManager")
    val businessesManager: BusinessesManagerResponse? = null

    @SerializedName("referralCampaign")
    val referralCampaign: ReferralCampaignResponse? = null

    /**
     * An absent key keeps the empty default. An explicit JSON null makes Gson write null here
     * despite the non-null type.
     */
    @SerializedName("translations")
    val translations: List<TranslationItem> = emptyList()
}
