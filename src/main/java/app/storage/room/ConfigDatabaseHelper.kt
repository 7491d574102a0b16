/*
 * Persists a downloaded app-content payload into Room tables and reads parts of it back for the
 * UI. storeConfig walks each optional section of an AppContentResponse and hands each present one
 * to its own store method, which mostly clears one table and inserts the new rows, then ANDs the
 * Boolean results together. Only when every store reports true does it call storeConfigVersions,
 * which reads the saved ConfigVersions, overwrites the numbers for the sections present and writes
 * it back. FAQ, privacy policy and terms all share one BaseRecord row, so each of their store
 * methods reads, edits one field and rewrites it. getConfigVersions and getDynamicScreensItems
 * block the calling thread through CoroutineExtensions.runBlocking, while the other reads and
 * writes are suspend functions.
 */
package app.storage.room

import app.bundle.action.ActionListItem
import app.bundle.action.DiscoverCard
import app.bundle.action.DynamicScreenItem
import app.bundle.action.DynamicScreenItem.SectionType
import app.bundle.action.ReferralCampaign
import app.bundle.action.TranslationItem
import app.bundle.action.UserNetworks
import app.config.AppConfig
import app.config.security.LoggingBase
import app.data.recent.BaseRecord
import app.data.recent.BillItem
import app.data.recent.BillerInfo
import app.data.recent.CategoryItem
import app.data.recent.ConfigVersions
import app.miniapp.model2.Biller
import app.miniapp.model2.BillCategory
import app.miniapp.response.ActionItemsResponse
import app.miniapp.response.AppContentResponse
import app.miniapp.response.AppPropertiesResponse
import app.miniapp.response.BanksResponse
import app.miniapp.response.BundlesContentResponse
import app.miniapp.response.DiscoverCardsResponse
import app.miniapp.response.DynamicScreensResponse
import app.miniapp.response.ReceiverNetworksResponse
import app.miniapp.response.ReferralCampaignResponse
import app.mpesa.ui.StringResources
import app.payment.core.OperatorGroups
import app.payment.modules.TransactionType
import app.ui.util.CoroutineExtensions
import com.ixvoza.mpesa.core.storage.room.AppDatabase
import kotlin.jvm.internal.Ref

/**
 * Each method times itself with logStart and logDuration; storeAppPropertiesList is the only store
 * method with a path that returns false, and storeConfig's result depends on it.
 */
class ConfigDatabaseHelper(
    val database: AppDatabase
) : LoggingBase() {

    /**
     * Always returns true. It starts from the saved versions, so a section missing from the
     * response keeps its previous number instead of being reset.
     */
    suspend fun storeConfigVersions(getAppContentResponse: AppContentResponse): Boolean {
        val methodName = "storeConfigVersions"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // This blocks inside a suspend function because getConfigVersions uses runBlocking; a
        // first run gets a fresh ConfigVersions with default values.
        val versions: ConfigVersions = getConfigVersions()
        // Reused for every section; each block assigns it before reading it, so no value leaks
        // from one section into the next.
        var version: Int

        getAppContentResponse.actionItems?.let {
            getAppContentResponse.actionItems.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "actionItemsVersion").let {
                    versions.actionItems = it
                }
            }
        }

        getAppContentResponse.appProperties?.let {
            getAppContentResponse.appProperties.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "appPropertiesVersion").let {
                    versions.appProperties = it
                }
            }
        }

        getAppContentResponse.banks?.let {
            getAppContentResponse.banks.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "banksVersion").let {
                    versions.banks = it
                }
            }
        }

        getAppContentResponse.bundles?.let {
            getAppContentResponse.bundles.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "bundlesVersion").let {
                    versions.bundles = it
                }
            }
        }

        // One version number covers two fields, because storeConfig stores both the businesses and
        // the categories lists from this same section.
        getAppContentResponse.businessesManager?.let {
            getAppContentResponse.businessesManager.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "businessesVersion").let {
                    versions.businesses = it
                }
                logAndReturnConfigItemVersion(version, "businessCategoriesVersion").let {
                    versions.businessCategories = it
                }
            }
        }

        getAppContentResponse.discoverCards?.let {
            getAppContentResponse.discoverCards.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "discoverCardsVersion").let {
                    versions.discoverCards = it
                }
            }
        }

        getAppContentResponse.dynamicScreens?.let {
            getAppContentResponse.dynamicScreens.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "dsVersion").let {
                    versions.dynamicScreens = it
                }
            }
        }

        getAppContentResponse.faq?.let {
            getAppContentResponse.faq.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "faqsVersion").let {
                    versions.faq = it
                }
            }
        }

        getAppContentResponse.privacyPolicy?.let {
            getAppContentResponse.privacyPolicy.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "privacyPolicyVersion").let {
                    versions.privacyPolicy = it
                }
            }
        }

        getAppContentResponse.termsConditions?.let {
            getAppContentResponse.termsConditions.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "termsAndConditionsVersion").let {
                    versions.termsConditions = it
                }
            }
        }

        getAppContentResponse.receiverNetworks?.let {
            getAppContentResponse.receiverNetworks.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "userNetworksVersion").let {
                    versions.userNetworks = it
                }
            }
        }

        getAppContentResponse.referralCampaign?.let {
            getAppContentResponse.referralCampaign.version?.let {
                version = it.toInt()
                logAndReturnConfigItemVersion(version, "referralCampaign").let {
                    versions.referralCampaign = it
                }
            }
        }

        // Runs once, after every section has been merged, so a response carrying versions for only
        // some sections still writes all fields, unchanged ones included.
        database.limitDao().insertLimits(versions)

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Returns false on an empty list. That makes storeConfig return false and skip the version
     * update.
     */
    suspend fun storeAppPropertiesList(response: AppPropertiesResponse): Boolean {
        val methodName = "storeAppPropertiesList"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // The check comes before the clear, so an empty response leaves the previously stored
        // properties in place.
        if (response.properties.isEmpty()) {
            log.debug("$methodName failed; properties are empty")
            return false
        }

        // refresh app properties
        database.contactDao().clearContacts()

        // store app properties
        database.contactDao().insertContacts(
            *response.properties.toTypedArray()
        )

        // Runs only on the success path, after the new rows have been inserted.
        AppConfig.loadAppProperties()

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Has no empty guard: an empty data list clears the table and leaves it empty. Each bank
     * becomes one BillerInfo row.
     */
    suspend fun storeBanks(response: BanksResponse): Boolean {
        val methodName = "storeBanks"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear all existing banks
        database.couponDao().clearCoupons()

        // 2. Store Banks
        val banksEntities = response.data.map { bank ->
            BillerInfo().apply {
                // Field mapping as the entity expects it: shortCode goes to shortcode, and the
                // display name comes from name2.
                this.shortcode = bank.shortCode
                this.name = bank.name2
                this.urlIcon = bank.urlIcon
                this.accountNumberPrefix = bank.accountNumberPrefix
            }
        }.toTypedArray()

        // All rows go in one call after mapping, so a failure during mapping happens after the
        // clear but before any insert.
        database.couponDao().insertCoupons(*banksEntities)

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * The table is cleared before the null check, so a null data list still empties it.
     */
    suspend fun storeBundles(bundles: BundlesContentResponse): Boolean {
        val methodName = "storeBundles"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear all existing bundles
        database.paymentDao().clearPayments()

        // 2. Store Bundles
        bundles.data?.let {
            // bundles.data is read again inside let; the smart cast from the let receiver makes
            // the spread non-null.
            database.paymentDao().insertPayments(
                *bundles.data.toTypedArray()
            )
        }

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * With three billers, for example, the table is cleared, three BillItem rows are inserted and
     * both log lines report 3.
     */
    suspend fun storeBusinesses(businesses: List<Biller>): Boolean {
        val methodName = "storeBusinesses"
        val startTime = System.currentTimeMillis()
        logStart("$methodName storing ${businesses.size} businesses")

        // 1. Clear all existing businesses
        database.notificationDao().clearNotifications()

        // 2. Store Businesses
        val entities = businesses.map { business ->
            BillItem().apply {
                this.shortcode = business.shortCode
                this.name = business.name2
                this.urlIcon = business.urlIcon
                // These fields are copied as mapped here: categoryId receives the biller's id and
                // amount receives its name, while the display name comes from name2.
                this.categoryId = business.id
                this.amount = business.name
                this.billReference = business.billReference
            }
        }.toTypedArray()
        database.notificationDao().insertNotifications(*entities)

        val endTime = System.currentTimeMillis()
        logDuration("$methodName stored ${businesses.size} businesses successfully", (endTime - startTime))
        return true
    }

    /**
     * Replaces every stored category with the given list. An empty list leaves the table empty.
     */
    suspend fun storeBusinessCategories(categories: List<BillCategory>): Boolean {
        val methodName = "storeBusinessCategories"
        val startTime = System.currentTimeMillis()
        logStart("$methodName storing ${categories.size} businesses categories")

        // 1. Clear all existing business categories
        database.invoiceDao().clearInvoices()

        // 2. Store business categories
        val entities = categories.map { category ->
            CategoryItem().apply {
                // The category's own id becomes id, its categoryId becomes shortCode and its
                // nameKey becomes name.
                this.id = category.id
                this.shortCode = category.categoryId
                this.name = category.nameKey
                this.urlIcon = category.urlIcon
                this.parentCategory = category.parentCategory
            }
        }.toTypedArray()

        database.invoiceDao().insertInvoices(*entities)

        val endTime = System.currentTimeMillis()
        logDuration("$methodName stored ${categories.size} businesses categories successfully", (endTime - startTime))
        return true
    }

    /**
     * Clears and reinserts the whole list; an empty data list leaves no items.
     */
    suspend fun storeActionItems(getActionItemsResponse: ActionItemsResponse): Boolean {
        val methodName = "storeActionItems"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        database.itemDao().clearItems()

        database.itemDao().insertItems(*getActionItemsResponse.data.toTypedArray())

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Fully replaces the screens: both deletes run before both inserts, so no old row survives
     * next to the new ones.
     */
    suspend fun storeDynamicScreens(response: DynamicScreensResponse): Boolean {
        val methodName = "storeDynamicScreens"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear existing sessions
        database.sessionDao().clearSessions()

        // Runs after clearSessions, as a second delete pass before the inserts.
        database.sessionDao().deleteExpiredSessions()

        // 2. Insert new sessions
        database.sessionDao().insertSessions(*response.data.toTypedArray())

        // 3. Insert session items
        database.sessionDao().insertSessionItems(*response.categories.toTypedArray())

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Clear-then-insert with no empty check, so an empty response removes all cards.
     */
    suspend fun storeDiscoverCards(discoverCardsResponse: DiscoverCardsResponse): Boolean {
        val methodName = "storeDiscoverCards"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear existing discover cards

        database.loyaltyDao().clearLoyalty()

        // 2. Insert new discover cards

        database.loyaltyDao().insertLoyalty(
            *discoverCardsResponse.data.toTypedArray()
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Writes only extra2 of the shared record and keeps the privacy policy and terms that are
     * already stored.
     */
    suspend fun storeFAQ(
        faqResponseData: String
    ): Boolean {
        val methodName = "storeFAQ"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // Uses the first stored record, or a new BaseRecord when none exists. Writing a new record
        // here would drop the other two texts stored in the same row.
        val termsConditions = database?.transferDao()?.getFirstTransfer() ?: BaseRecord()
        termsConditions.extra2 = faqResponseData

        database.transferDao().insertTransfers(
            termsConditions
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Same read-modify-write as storeFAQ, but it writes the label field.
     */
    suspend fun storePrivacyPolicy(
        privacyPolicyResponseData: String
    ): Boolean {
        val methodName = "storePrivacyPolicy"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        val termsConditions = database?.transferDao()?.getFirstTransfer() ?: BaseRecord()
        termsConditions.label = privacyPolicyResponseData

        database.transferDao().insertTransfers(
            termsConditions
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * The table is cleared first, so a null data field leaves no active campaign for
     * getActiveReferralCampaign.
     */
    suspend fun storeReferralCampaign(
        body: ReferralCampaignResponse
    ): Boolean {
        val methodName = "storeReferralCampaign"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear existing referral campaigns

        database.accountDao().clearAccounts()

        body.data?.let {
            // 2. Insert the new referral campaign

            database.accountDao().insertAccounts(
                body.data
            )
        }

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Same read-modify-write as storeFAQ, but it writes the extra1 field.
     */
    suspend fun storeTermsAndConditions(
        termsAndConditionsResponseData: String
    ): Boolean {
        val methodName = "storeTermsAndConditions"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        val termsConditions = database?.transferDao()?.getFirstTransfer() ?: BaseRecord()
        termsConditions.extra1 = termsAndConditionsResponseData

        database.transferDao().insertTransfers(
            termsConditions
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Inserts without clearing first, so translations missing from this list stay stored.
     */
    suspend fun storeTranslations(
        translationItems: List<TranslationItem>
    ): Boolean {
        val methodName = "storeTranslations"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        database.serviceDao().insertServices(
            *translationItems.toTypedArray()
        )
        // Refreshes after the insert, so the refresh runs once the new rows are written.
        StringResources.refreshCache()

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Clears the table, then writes up to two UserNetworks rows, each keyed by the label
     * OperatorGroups gives its transaction type. For example, a payPersonList of 4 with a null
     * payAirtimeList stores one row holding four entries.
     */
    suspend fun storeUserNetworksList(response: ReceiverNetworksResponse): Boolean {
        val methodName = "storeUserNetworksList"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        database.cardLimitDao().clearCardLimits()
        response.data?.let {
            response.data.payPersonList?.let {
                log.debug("$methodName storing send money list. Size=${it.size}")
                database.cardLimitDao().insertCardLimits(
                    UserNetworks(
                        OperatorGroups.labelFor(TransactionType.PAY_PERSON), it
                    )
                )
            }
        }

        // Checked on its own, so airtime is stored even when payPersonList is null.
        response.data?.let {
            response.data.payAirtimeList?.let {
                log.debug("$methodName storing airtime list. Size=${it.size}")
                database.cardLimitDao().insertCardLimits(
                    UserNetworks(
                        OperatorGroups.labelFor(TransactionType.TOP_UP), it
                    )
                )
            }
        }

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    /**
     * Returns false if any section store returned false. Sections are stored in a fixed order, and
     * a failed section does not stop the later ones.
     */
    suspend fun storeConfig(getAppContentResponse: AppContentResponse): Boolean {
        val methodName = "storeConfig"
        var result = true
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        getAppContentResponse.actionItems?.let {
            // The call sits left of && so it always runs. With result && store(...), the first
            // false would short-circuit every later store.
            result = storeActionItems(getAppContentResponse.actionItems) && result
        }

        getAppContentResponse.appProperties?.let {
            result = storeAppPropertiesList(getAppContentResponse.appProperties) && result
        }

        getAppContentResponse.banks?.let {
            result = storeBanks(getAppContentResponse.banks) && result
        }

        getAppContentResponse.bundles?.let {
            result = storeBundles(getAppContentResponse.bundles) && result
        }

        // Businesses and categories are stored only when data is present. They share one version
        // number in storeConfigVersions.
        getAppContentResponse.businessesManager?.let { businessesManager ->
            businessesManager.data?.let{ data ->
                result = storeBusinesses(data.businesses) && result
                result = storeBusinessCategories(data.categories) && result
            }
        }

        getAppContentResponse.discoverCards?.let {
            result = storeDiscoverCards(getAppContentResponse.discoverCards) && result
        }

        getAppContentResponse.dynamicScreens?.let {
            result = storeDynamicScreens(getAppContentResponse.dynamicScreens) && result
        }

        // A null or blank FAQ leaves the previously stored text untouched instead of blanking it.
        getAppContentResponse.faq?.let {
            getAppContentResponse.faq.data?.let {
                if (it.isNotBlank()) {
                    result = storeFAQ(getAppContentResponse.faq.data) && result
                }
            }
        }

        getAppContentResponse.privacyPolicy?.let {
            getAppContentResponse.privacyPolicy.data?.let {
                if (it.isNotBlank()) {
                    result = storePrivacyPolicy(
                        it
                    ) && result
                }
            }
        }

        getAppContentResponse.termsConditions?.let {
            getAppContentResponse.termsConditions.data?.let {
                if (it.isNotBlank()) {
                    result = storeTermsAndConditions(it) && result
                }
            }
        }

        // translations is read without a null check, and an empty list skips the insert and the
        // cache refresh.
        if (getAppContentResponse.translations.isNotEmpty()) {
            result = storeTranslations(getAppContentResponse.translations) && result
        }

        getAppContentResponse.receiverNetworks?.let {
            result = storeUserNetworksList(getAppContentResponse.receiverNetworks) && result
        }

        getAppContentResponse.referralCampaign?.let {
            result = storeReferralCampaign(getAppContentResponse.referralCampaign) && result
        }

        // Example: an empty appProperties list sets result to false while banks and the rest are
        // still stored, but the versions are not updated and the call returns false.
        if (result) {
            result = storeConfigVersions(getAppContentResponse) && result
        }

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))

        return result
    }

    /**
     * Returns the first stored campaign, or null when the table is empty.
     */
    suspend fun getActiveReferralCampaign(): ReferralCampaign? {
        val methodName = "getActiveReferralCampaign"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        val result = database.accountDao().getAllAccounts().firstOrNull()

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))

        return result
    }

    /**
     * Blocking read for callers outside coroutines. When nothing is stored it returns a new
     * ConfigVersions without saving it.
     */
    fun getConfigVersions(): ConfigVersions {
        val methodName = "getConfigVersions"
        val startTime = System.currentTimeMillis()
        // filled in by the blocking load below
        val result = Ref.ObjectRef<ConfigVersions?>()
        logStart(methodName)

        // runBlocking holds the calling thread until ConfigVersionsCoroutine finishes filling
        // result.element.
        CoroutineExtensions.runBlocking { ConfigVersionsCoroutine(this@ConfigDatabaseHelper, result).load() }

        val endTime = System.currentTimeMillis()

        val totalTime = (endTime - startTime)

        if (result.element == null){
            logDuration("$methodName no values found", totalTime)
            result.element = ConfigVersions()
        } else {
            logDuration(methodName, totalTime)
        }

        // element is non-null here, because the null branch above assigns a new instance.
        return result.element!!
    }

    /**
     * Defaults to the SERVICES section and page 0. The result keeps the order of the loaded items.
     */
    fun getDynamicScreensItems(
        sectionType: SectionType = SectionType.SERVICES,
        page: Int = 0
    ): MutableList<DynamicScreenItem> {
        val methodName = "getDynamicScreensItems"
        val result: MutableList<DynamicScreenItem> = mutableListOf()
        val startTime = System.currentTimeMillis()
        logStart("$methodName from section type=$sectionType")

        // A null load result produces an empty list. The same result list is also passed to the
        // loader.
        CoroutineExtensions.runBlocking { DynamicScreensLoadCoroutine(this@ConfigDatabaseHelper, sectionType, page, result).load() }?.forEach { item ->
            var addItem: DynamicScreenItem? = item
            // Only on page 0 is an item with a nonzero categoryId swapped for its parent. Example:
            // items A (category 0), B (category 5) and C (category 5) give [A, parent of 5],
            // because C's parent is already in the list.
            if (item.categoryId != 0 && page == 0) {
                // look for parent item
                addItem = CoroutineExtensions.runBlocking { ParentItemLoader(item, this@ConfigDatabaseHelper, sectionType, page, result).invoke() }
                addItem?.let {
                    // The duplicate check relies on DynamicScreenItem equality, so several
                    // children of one category add their parent only once.
                    if (result.contains(addItem)) {
                        addItem = null
                    }
                }
            }
            // A child whose parent lookup returns null is dropped and not added in its place.
            addItem?.let {
                result.add(it)
            }
        }

        val endTime = System.currentTimeMillis()
        val totalTime = (endTime - startTime)
        logDuration("$methodName from section type=$sectionType", totalTime)

        return result
    }

    suspend fun getCustomActions(): List<ActionListItem> = quickActionFetch()

    suspend fun getBillers(): List<BillerInfo> = getBanks()

    /**
     * Builds a loader bound to this helper and returns whatever it loads.
     */
    suspend fun getDiscoverCards(): List<DiscoverCard> = DiscoverCardsLoadCoroutine(this).load()

    suspend fun getUserNetworks(transactionType: String): UserNetworks? = networksFetch(transactionType)

    fun logStart(methodName: String?) {
        log.debug("$methodName starting now")
    }

    fun logDuration(methodName: String?, duration: Long) {
        log.debug(methodName + " took " + duration + " ms")
    }

    /**
     * Returns version unchanged; it exists so storeConfigVersions logs each label and value as it
     * assigns them.
     */
    fun logAndReturnConfigItemVersion(
        version: Int,
        label: String
    ): Int {
        log.debug("logAndReturnConfigItemVersion store $label=$version")
        return version
    }
}
