/*
 * Keeps the list of available mini-apps in the user session and looks them up by service id. It
 * registers with EventBus when created. Each error-free ItemsEvent drops entries with a
 * placeholder root URL, a missing icon or a placeholder image. It rebuilds the rest as JSONMiniApp
 * objects, keeping acceptance and last-access values from the stored copy with the same appId. It
 * then replaces the stored list and sets loaded. Reads go through getDaldeNix, which converts the
 * stored JSONMiniApp entities into MiniApp values each time.
 */
package app.contacts.sync

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.config.CommonUtils
import app.event.result.ItemsEvent
import app.form.value.MiniApp
import app.manager.AppManager
import app.miniapp.model2.JSONMiniApp
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Class containing the currently available mini apps
 * and helping to find a mini-app based on
 * a given service id
 */
class MiniAppManager {

    /**
     * A mini-app needs its ids and its root URL to be opened; without them it is left out.
     */
    private fun JSONMiniApp.normalized(): JSONMiniApp? =
        takeIf { appId.isNotBlank() && serviceId.isNotBlank() && rootPath.isNotBlank() }
    /**
     * Used to notify observers that the list of mini-apps
     * has been refreshed
     */
    val loaded: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The handler is sticky, so registering here also delivers the most recent ItemsEvent already
     * posted, not only later ones.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Returns a list with all available mini-apps
     */
    fun getDaldeNix(): MutableList<MiniApp> {
        val appManager = AppManager.getInstance()
        val items = appManager.userSession.getPickableEntities(ConfigDynamicListModule.ListItemType.MINI_APP)

        val contactList: MutableList<MiniApp> = mutableListOf()
        // A null or empty stored list gives a new empty mutable list, so callers can always
        // iterate or add to the result.
        if (items.isNullOrEmpty()) {
            return contactList
        }
        // Every stored entity is cast to JSONMiniApp, so the session list may hold only that type;
        // order is kept as stored.
        items.forEach { entity ->
            val miniApp = entity as JSONMiniApp
            contactList.add(
                MiniApp(
                    miniApp.appId,
                    miniApp.serviceId,
                    miniApp.name,
                    miniApp.description,
                    miniApp.rootPath,
                    miniApp.landingPage,
                    miniApp.iconUrl,
                    miniApp.imageUrl,
                    miniApp.termsAndConditionsAccepted,
                    miniApp.lastAccessTimestamp,
                    miniApp.status,
                    miniApp.version,
                    miniApp.uniqueCode,
                    miniApp.whitelist,
                    miniApp.highlighted
                )
            )
        }

        return contactList
    }

    /**
     * Returns the mini-app matching the given
     * service identifier
     */
    fun findMiniApp(miniServiceId: String): MiniApp? {
        // The list is rebuilt on every call and the first entry in stored order wins; returns null
        // when nothing matches or nothing is stored.
        return getDaldeNix().firstOrNull { it.miniAppServiceId == miniServiceId }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ItemsEvent) {
        // On error the stored list and the loaded flag are left as they were.
        if (event.error != null) {
            AnalyticsTracker.logger.error("MiniAppServiceManagerEvent errorCode=${event.error} no Mini Apps will be shown")
        } else {

            val events = event.daldeNix
            AnalyticsTracker.logger.debug("MiniAppServiceManagerEvent event=$events")

            val contactList = arrayListOf<JSONMiniApp>()


            val appManager = AppManager.getInstance()
            // The previous list is read before it is overwritten so user-specific fields can be
            // carried into the new entries.
            val items =
                appManager.userSession.getPickableEntities(ConfigDynamicListModule.ListItemType.MINI_APP)

            // skip mini-apps with the placeholder root url, without icon or with a placeholder image
            val validDaldeNix = events.filterNot {
                if(it.rootUrl.equals("https://mini-app/", ignoreCase = true)) {
                    true
                } else {
                    (it.serviceDto?.iconUrl==null||it.serviceDto?.imageUrl.equals("string",true))
                }
            }

            validDaldeNix.forEach {

                val serviceDto = it.serviceDto
                if (serviceDto != null) {

                    // Matches the freshly received app to its stored copy by appId; null when the
                    // app is new.
                    val miniApp = items.firstOrNull { item ->
                        (item as JSONMiniApp).appId == it.appId
                    } as JSONMiniApp?

                    val mini = JSONMiniApp().apply {
                        appId = CommonUtils.orEmpty(it.appId)
                        serviceId = serviceDto.id.orEmpty()
                        name = serviceDto.name.orEmpty()
                        description = serviceDto.description.orEmpty()
                        rootPath = it.rootUrl.orEmpty()
                        landingPage = CommonUtils.orEmpty(it.landingPage)
                        iconUrl = serviceDto.iconUrl.orEmpty()
                        imageUrl = serviceDto.imageUrl.orEmpty()
                        // New apps start not accepted with timestamp 0L; apps already stored keep
                        // their values.
                        termsAndConditionsAccepted = miniApp?.termsAndConditionsAccepted ?: false
                        lastAccessTimestamp = miniApp?.lastAccessTimestamp ?: 0L
                        status = CommonUtils.orEmpty(it.status)
                        version = it.version.orEmpty()
                        uniqueCode = CommonUtils.orEmpty(serviceDto.uniqueCode)
                        whitelist = serviceDto.urlWhiteList.orEmpty()
                        highlighted = serviceDto.highlighted
                    }.normalized()

                    if(mini!=null)
                        contactList.add(mini)
                }
            }

            // Replaces the whole stored list, so apps missing from this event disappear together
            // with their acceptance state.
            appManager.userSession.storePickableEntities(
                ConfigDynamicListModule.ListItemType.MINI_APP, contactList
            )
            // The handler runs on the main thread, which LiveData's value setter requires.
            loaded.value = true
        }
    }
}
