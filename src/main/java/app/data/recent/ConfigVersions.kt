/*
 * Holds an Int id and sixteen Int version counters, one for each kind of app configuration, such
 * as FAQ, bundles or banks.
 */
package app.data.recent

/**
 * All seventeen fields are mutable and default to 0, so a no-argument instance reports every
 * version as 0.
 */
data class ConfigVersions (
         @JvmField var id: Int = 0,
         @JvmField var dynamicScreens: Int = 0,
         @JvmField var appConfig: Int = 0,
         @JvmField var properties: Int = 0,
         @JvmField var termsConditions: Int = 0,
         @JvmField var faq: Int = 0,
         @JvmField var privacyPolicy: Int = 0,
         @JvmField var bundles: Int = 0,
         @JvmField var services: Int = 0,
         @JvmField var banks: Int = 0,
         @JvmField var businessCategories: Int = 0,
         @JvmField var businesses: Int = 0,
         @JvmField var actionItems: Int = 0,
         @JvmField var discoverCards: Int = 0,
         @JvmField var userNetworks: Int = 0,
         @JvmField var appProperties: Int = 0,
         @JvmField var referralCampaign: Int = 0
)
