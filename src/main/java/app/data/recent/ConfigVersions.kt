package app.data.recent

/**
 * One Int per config section, each defaulting to 0; equality compares all seventeen fields.
 */
data class ConfigVersions (
         var id: Int = 0,
         var dynamicScreens: Int = 0,
         var appConfig: Int = 0,
         var properties: Int = 0,
         var termsConditions: Int = 0,
         var faq: Int = 0,
         var privacyPolicy: Int = 0,
         var bundles: Int = 0,
         var services: Int = 0,
         var banks: Int = 0,
         var businessCategories: Int = 0,
         var businesses: Int = 0,
         var actionItems: Int = 0,
         var discoverCards: Int = 0,
         var userNetworks: Int = 0,
         var appProperties: Int = 0,
         var referralCampaign: Int = 0
)
