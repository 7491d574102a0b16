package app.storage.room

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

class ConfigDatabaseHelper(
    val database: AppDatabase
) : LoggingBase() {

    /**
     * Starts from the versions already stored, so a section missing from the response, or sent
     * without a version, keeps its previous version. Always returns true. A version string that is
     * not a whole number makes toInt throw NumberFormatException, and nothing is written.
     */
    suspend fun storeConfigVersions(getAppContentResponse: AppContentResponse): Boolean {
        val methodName = "storeConfigVersions"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        val versions: ConfigVersions = getConfigVersions()
        var version: Int

        // The dynamicScreens section's version is stored as actionItems, which matches storeConfig
        // sending this section to storeActionItems.
        getAppContentResponse.dynamicScreens?.let {
            getAppContentResponse.dynamicScreens.version?.let {
                version = getAppContentResponse.dynamicScreens.version.toInt()
                logAndReturnConfigItemVersion(version, "actionItemsVersion").let {
                    versions.actionItems = it
                }
            }
        }

        getAppContentResponse.appProperties?.let {
            getAppContentResponse.appProperties.version?.let {
                version = getAppContentResponse.appProperties.version.toInt()
                logAndReturnConfigItemVersion(version, "appPropertiesVersion").let {
                    versions.appProperties = it
                }
            }
        }

        getAppContentResponse.banks?.let {
            getAppContentResponse.banks.version?.let {
                version = getAppContentResponse.banks.version.toInt()
                logAndReturnConfigItemVersion(version, "banksVersion").let {
                    versions.banks = it
                }
            }
        }

        getAppContentResponse.bundles?.let {
            getAppContentResponse.bundles.version?.let {
                version = getAppContentResponse.bundles.version.toInt()
                logAndReturnConfigItemVersion(version, "bundlesVersion").let {
                    versions.bundles = it
                }
            }
        }

        // One businessesManager version covers both businesses and businessCategories, because
        // storeConfig stores both lists from this one section.
        getAppContentResponse.businessesManager?.let {
            getAppContentResponse.businessesManager.version?.let {
                version = getAppContentResponse.businessesManager.version.toInt()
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
                version = getAppContentResponse.discoverCards.version.toInt()
                logAndReturnConfigItemVersion(version, "discoverCardsVersion").let {
                    versions.discoverCards = it
                }
            }
        }

        // The termsConditions section's version goes into dynamicScreens, matching storeConfig
        // passing this section to storeDynamicScreens. termsConditions2 below feeds the
        // termsConditions field.
        getAppContentResponse.termsConditions?.let {
            getAppContentResponse.termsConditions.version?.let {
                version = getAppContentResponse.termsConditions.version.toInt()
                logAndReturnConfigItemVersion(version, "dsVersion").let {
                    versions.dynamicScreens = it
                }
            }
        }

        getAppContentResponse.faq?.let {
            getAppContentResponse.faq.version?.let {
                version = getAppContentResponse.faq.version.toInt()
                logAndReturnConfigItemVersion(version, "faqsVersion").let {
                    versions.faq = it
                }
            }
        }

        getAppContentResponse.privacyPolicy?.let {
            getAppContentResponse.privacyPolicy.version?.let {
                version = getAppContentResponse.privacyPolicy.version.toInt()
                logAndReturnConfigItemVersion(version, "privacyPolicyVersion").let {
                    versions.privacyPolicy = it
                }
            }
        }

        getAppContentResponse.termsConditions2?.let {
            getAppContentResponse.termsConditions2.version?.let {
                version = getAppContentResponse.termsConditions2.version.toInt()
                logAndReturnConfigItemVersion(version, "termsAndConditionsVersion").let {
                    versions.termsConditions = it
                }
            }
        }

        getAppContentResponse.receiverNetworks?.let {
            getAppContentResponse.receiverNetworks.version?.let {
                version = getAppContentResponse.receiverNetworks.version.toInt()
                logAndReturnConfigItemVersion(version, "userNetworksVersion").let {
                    versions.userNetworks = it
                }
            }
        }

        getAppContentResponse.referralCampaign?.let {
            getAppContentResponse.referralCampaign.version?.let {
                version = getAppContentResponse.referralCampaign.version.toInt()
                logAndReturnConfigItemVersion(version, "referralCampaign").let {
                    versions.referralCampaign = it
                }
            }
        }

        // All versions are written in one insert after every section has been applied. A version
        // of 7 in the response overwrites only that section's field.
        database.transactionDao.insertLimits(versions)

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeAppPropertiesList(response: AppPropertiesResponse): Boolean {
        val methodName = "storeAppPropertiesList"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // The check runs before the clear, so an empty response leaves the stored properties
        // untouched and reports failure to storeConfig.
        if (response.properties.isEmpty()) {
            getLog().a("$methodName failed; properties are empty")
            return false
        }

        // refresh app properties
        database.bannerDao.clearContacts()

        // store app properties
        database.bannerDao.insertContacts(
            *response.properties.toTypedArray()
        )

        // Reloads only after the insert, so the reload sees the new rows and not the cleared
        // table.
        AppConfig.loadAppProperties()

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeBanks(response: BanksResponse): Boolean {
        val methodName = "storeBanks"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear all existing banks
        database.contactSyncDao.clearCoupons()

        // 2. Store Banks
        val banksEntities = response.data.map { bank ->
            BillerInfo().apply {
                this.shortCode = bank.shortCode
                this.name = bank.name2
                this.urlIcon = bank.urlIcon
                this.accountNumberPrefix = bank.accountNumberPrefix
            }
        }.toTypedArray()

        database.contactSyncDao.insertCoupons(*banksEntities)

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeBundles(bundles: BundlesContentResponse): Boolean {
        val methodName = "storeBundles"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear all existing bundles
        database.favouriteDao.clearPayments()

        // 2. Store Bundles
        bundles.data?.let {
            database.favouriteDao.insertPayments(
                *bundles.data.toTypedArray()
            )
        }

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeBusinesses(businesses: List<Biller>): Boolean {
        val methodName = "storeBusinesses"
        val startTime = System.currentTimeMillis()
        logStart("$methodName storing ${businesses.size} businesses")

        // 1. Clear all existing businesses
        database.merchantDao.clearNotifications()

        // 2. Store Businesses
        val entities = businesses.map { business ->
            BillItem().apply {
                this.shortCode = business.shortCode
                this.name = business.name2
                this.urlIcon = business.urlIcon
                this.categoryId = business.categoryId
                this.amount = business.amount
                this.billReference = business.billReference
            }
        }.toTypedArray()
        database.merchantDao.insertNotifications(*entities)

        val endTime = System.currentTimeMillis()
        logDuration("$methodName stored ${businesses.size} businesses successfully", (endTime - startTime))
        return true
    }

    suspend fun storeBusinessCategories(categories: List<BillCategory>): Boolean {
        val methodName = "storeBusinessCategories"
        val startTime = System.currentTimeMillis()
        logStart("$methodName storing ${categories.size} businesses categories")

        // 1. Clear all existing business categories
        database.pendingDao.clearInvoices()

        // 2. Store business categories
        val entities = categories.map { category ->
            CategoryItem().apply {
                // Category fields are renamed on the way in: categoryId is stored as shortCode and
                // nameKey as name.
                this.id = category.id
                this.shortCode = category.categoryId
                this.name = category.nameKey
                this.urlIcon = category.urlIcon
                this.parentCategory = category.parentCategory
            }
        }.toTypedArray()

        database.pendingDao.insertInvoices(*entities)

        val endTime = System.currentTimeMillis()
        logDuration("$methodName stored ${categories.size} businesses categories successfully", (endTime - startTime))
        return true
    }

    suspend fun storeActionItems(getActionItemsResponse: ActionItemsResponse): Boolean {
        val methodName = "storeActionItems"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        database.cacheDao.clearItems()

        database.cacheDao.insertItems(*getActionItemsResponse.data.toTypedArray())

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeDynamicScreens(response: DynamicScreensResponse): Boolean {
        val methodName = "storeDynamicScreens"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear existing sessions
        database.settingsDao.clearSessions()

        // Runs after the clear and before the insert, so it only acts on rows the clear left
        // behind and never on the new sessions.
        database.settingsDao.deleteExpiredSessions()

        // 2. Insert new sessions
        database.settingsDao.insertSessions(*response.data.toTypedArray())

        // 3. Insert session items
        database.settingsDao.insertSessionItems(*response.categories.toTypedArray())

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeDiscoverCards(discoverCardsResponse: DiscoverCardsResponse): Boolean {
        val methodName = "storeDiscoverCards"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear existing discover cards

        database.receiptDao.clearLoyalty()

        // 2. Insert new discover cards

        database.receiptDao.insertLoyalty(
            *discoverCardsResponse.data.toTypedArray()
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeFAQ(
        faqResponseData: String
    ): Boolean {
        val methodName = "storeFAQ"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // FAQ, privacy policy and terms share one record, and each method sets only its own field.
        // Reading the existing record first keeps the other two texts. A new BaseRecord is used
        // only when none is stored yet.
        val termsConditions = database?.cardDao?.getFirstTransfer() ?: BaseRecord()
        termsConditions.extra2 = faqResponseData

        database.cardDao.insertTransfers(
            termsConditions
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storePrivacyPolicy(
        privacyPolicyResponseData: String
    ): Boolean {
        val methodName = "storePrivacyPolicy"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        val termsConditions = database?.cardDao?.getFirstTransfer() ?: BaseRecord()
        termsConditions.label = privacyPolicyResponseData

        database.cardDao.insertTransfers(
            termsConditions
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeReferralCampaign(
        body: ReferralCampaignResponse
    ): Boolean {
        val methodName = "storeReferralCampaign"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // 1. Clear existing referral campaigns

        database.tariffDao.clearAccounts()

        // The clear has already run, so a response without data leaves no active referral
        // campaign.
        body.data?.let {
            // 2. Insert the new referral campaign

            database.tariffDao.insertAccounts(
                body.data
            )
        }

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeTermsAndConditions(
        termsAndConditionsResponseData: String
    ): Boolean {
        val methodName = "storeTermsAndConditions"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        val termsConditions = database?.cardDao?.getFirstTransfer() ?: BaseRecord()
        termsConditions.extra1 = termsAndConditionsResponseData

        database.cardDao.insertTransfers(
            termsConditions
        )

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeTranslations(
        translationItems: List<TranslationItem>
    ): Boolean {
        val methodName = "storeTranslations"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // No clear happens first. Rows not named in this response stay in the table.
        database.balanceDao.insertServices(
            *translationItems.toTypedArray()
        )
        // Refreshed after the insert so cached strings pick up the new translations.
        StringResources.refreshCache()

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))
        return true
    }

    suspend fun storeUserNetworksList(response: ReceiverNetworksResponse): Boolean {
        val methodName = "storeUserNetworksList"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // Both lists are cleared up front. A list missing from the response leaves no row for its
        // transaction type.
        database.historyDao.clearCardLimits()
        response.data?.let {
            response.data.payPersonList?.let {
                getLog().a("$methodName storing send money list. Size=${it.size}")
                // Each list is stored under the label for its transaction type: PAY_PERSON for
                // send money and TOP_UP for airtime.
                database.historyDao.insertCardLimits(
                    UserNetworks(
                        OperatorGroups.labelFor(TransactionType.PAY_PERSON), it
                    )
                )
            }
        }

        response.data?.let {
            response.data.payAirtimeList?.let {
                getLog().a("$methodName storing airtime list. Size=${it.size}")
                database.historyDao.insertCardLimits(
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
     * Every section present is stored, and a failed one does not stop the rest. The store call
     * sits on the left of && so it runs even after an earlier failure.
     */
    suspend fun storeConfig(getAppContentResponse: AppContentResponse): Boolean {
        val methodName = "storeConfig"
        var result = true
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // The dynamicScreens section holds action items and is stored by storeActionItems. The
        // termsConditions section below goes to storeDynamicScreens.
        getAppContentResponse.dynamicScreens?.let {
            result = storeActionItems(getAppContentResponse.dynamicScreens) && result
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

        getAppContentResponse.businessesManager?.let { businessesManager ->
            businessesManager.data?.let{ data ->
                result = storeBusinesses(data.businesses) && result
                result = storeBusinessCategories(data.categories) && result
            }
        }

        getAppContentResponse.discoverCards?.let {
            result = storeDiscoverCards(getAppContentResponse.discoverCards) && result
        }

        // storeFAQ, storePrivacyPolicy and storeTermsAndConditions each read and rewrite the same
        // record. They run one after another here, so each sees the field the one before it wrote.
        getAppContentResponse.termsConditions?.let {
            result = storeDynamicScreens(getAppContentResponse.termsConditions) && result
        }

        getAppContentResponse.faq?.let {
            getAppContentResponse.faq.data?.let {
                // Blank text is skipped, so the previously stored FAQ stays instead of being
                // replaced by an empty one.
                if (it.isNotBlank()) {
                    result = storeFAQ(getAppContentResponse.faq.data) && result
                }
            }
        }

        getAppContentResponse.privacyPolicy?.let {
            getAppContentResponse.privacyPolicy.data?.let {
                if (it.isNotBlank()) {
                    result = storePrivacyPolicy(
                        getAppContentResponse.privacyPolicy.data
                    ) && result
                }
            }
        }

        getAppContentResponse.termsConditions2?.let {
            getAppContentResponse.termsConditions2.data?.let {
                if (it.isNotBlank()) {
                    result = storeTermsAndConditions(getAppContentResponse.termsConditions2.data) && result
                }
            }
        }

        if (getAppContentResponse.translations.isNotEmpty()) {
            result = storeTranslations(getAppContentResponse.translations) && result
        }

        getAppContentResponse.receiverNetworks?.let {
            result = storeUserNetworksList(getAppContentResponse.receiverNetworks) && result
        }

        getAppContentResponse.referralCampaign?.let {
            result = storeReferralCampaign(getAppContentResponse.referralCampaign) && result
        }

        // Versions are written only when every section succeeded. After a failure the stored
        // versions stay as they were, even for sections that did store.
        if (result) {
            result = storeConfigVersions(getAppContentResponse) && result
        }

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))

        return result
    }

    suspend fun getActiveReferralCampaign(): ReferralCampaign? {
        val methodName = "getActiveReferralCampaign"
        val startTime = System.currentTimeMillis()
        logStart(methodName)

        // Returns the first stored row, or null when the table is empty.
        val result = database.tariffDao.getAllAccounts().firstOrNull()

        val endTime = System.currentTimeMillis()
        logDuration(methodName, (endTime - startTime))

        return result
    }

    fun getConfigVersions(): ConfigVersions {
        val methodName = "getConfigVersions"
        val startTime = System.currentTimeMillis()
        // filled in by the blocking load below
        val result = Ref.ObjectRef<ConfigVersions?>()
        logStart(methodName)

        // runBlocking blocks the calling thread until the load finishes and fills result.
        CoroutineExtensions.runBlocking(ConfigVersionsCoroutine(this, result))

        val endTime = System.currentTimeMillis()

        val totalTime = (endTime - startTime)

        // No stored row gives a default ConfigVersions, so callers never receive null.
        if (result.element == null){
            logDuration("$methodName no values found", totalTime)
            result.element = ConfigVersions()
        } else {
            logDuration(methodName, totalTime)
        }

        return result.element!!
    }

    fun getDynamicScreensItems(
        sectionType: SectionType = SectionType.SERVICES,
        page: Int = 0
    ): MutableList<DynamicScreenItem> {
        val methodName = "getDynamicScreensItems"
        val result: MutableList<DynamicScreenItem> = mutableListOf()
        val startTime = System.currentTimeMillis()
        logStart("$methodName from section type=$sectionType")

        // A null list from the load leaves result empty.
        CoroutineExtensions.runBlocking(DynamicScreensLoadCoroutine(this, sectionType, page, result))?.forEach { item ->
            var addItem: DynamicScreenItem? = item
            // On page 0 a child item, meaning one with categoryId not 0, is replaced by its
            // parent. Each parent is added once. Example: A(categoryId 0), B(categoryId 5),
            // C(categoryId 5) gives [A, parent of 5]. On later pages items are added as they are.
            if (item.categoryId != 0 && page == 0) {
                // look for parent item
                addItem = CoroutineExtensions.runBlocking(ParentItemLoader(item, this, sectionType, page, result)) as DynamicScreenItem?
                addItem?.let {
                    // The duplicate check uses contains, so it relies on DynamicScreenItem
                    // equality. A null parent drops the child item.
                    if (result.contains(addItem)) {
                        addItem = null
                    }
                }
            }
            addItem?.let {
                result.add(addItem)
            }
        }

        val endTime = System.currentTimeMillis()
        val totalTime = (endTime - startTime)
        logDuration("$methodName from section type=$sectionType", totalTime)

        return result
    }

    fun logStart(methodName: String?) {
        getLog().a("$methodName starting now")
    }

    fun logDuration(methodName: String?, duration: Long) {
        getLog().a(methodName + " took " + duration + " ms")
    }

    /**
     * Returns version unchanged. It only adds a log line for each stored version.
     */
    fun logAndReturnConfigItemVersion(
        version: Int,
        label: String
    ): Int {
        getLog().a("logAndReturnConfigItemVersion store $label=$version")
        return version
    }
}
