/*
 * Backs the services screen. When a mini app is tapped, it records that app's local info and open
 * time in the user session, then exposes the chosen app as a step that a host consumes once
 * through isReady. It also builds payment menu lists through CommonUtils on coroutines and posts
 * them as one-shot events: the root list on one stream and category lists on another. The
 * stepState field is the state that onItemClick and isReady share.
 */
package app.dashboard.services.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bundle.action.MiniAppLocalInfo
import app.config.CommonUtils
import app.contacts.sync.MiniAppManager
import app.dashboard2.BaseViewModel
import app.form.value.MiniApp
import app.livedata.ConsumableEvent as Event
import app.livedata.SingleLiveEvent
import app.manager.AppManager
import app.menu.item.MenuItems
import app.miniapp.bridge.MiniAppFragment
import app.miniapp.model.MiniAppRequest
import app.daldenix.list.DaldeNixListFragment
import app.daldenix.list2.ItemClickListener
import app.storage.AppStorage
import com.ixvoza.mpesa.R
import kotlinx.coroutines.launch

/**
 * For the services screen
 * @param daldeNixManager mini apps manager
 *
 * */
class ServicesViewModel(
    val daldeNixManager: MiniAppManager,
    private val storageManager: AppStorage) : BaseViewModel(), DaldeNixListFragment.MiniAppSelectionListener,
    MiniAppFragment.MiniAppHost, ItemClickListener {

    lateinit var daldeNixHelper: MiniAppRequest

    val menuEvents = SingleLiveEvent<Event<MenuItems.MenuItem.ListMenuItem>>()
    val menuEventsLive: LiveData<Event<MenuItems.MenuItem.ListMenuItem>> = menuEvents

    val dynamicScreenEvents =
        SingleLiveEvent<Event<MenuItems.MenuItem.DynamicScreenMenuItem>>()
    val dynamicScreenEventsLive: LiveData<Event<MenuItems.MenuItem.DynamicScreenMenuItem>> = dynamicScreenEvents


    private val itemEvents = SingleLiveEvent<Event<MenuItems.MenuItem>>()
    val itemEventsLive: LiveData<Event<MenuItems.MenuItem>> = itemEvents

    val stepState = MutableLiveData<DaldeNixStep>()
    val stepStateLive: LiveData<DaldeNixStep> = stepState


    /**
     * Ensures the mini app has a local info record, creating and persisting an empty one when the
     * session has none, before it saves the open time and publishes the app as the next step.
     */
    override fun onItemClick(miniApp: MiniApp) {
        val localInfo = AppManager.getInstance().userSession.getMiniAppLocalInfo(miniApp.miniAppId)
        miniApp.localInfo = localInfo
        if (localInfo == null) {
            val newInfo = MiniAppLocalInfo("", "").apply {
                miniAppId = miniApp.miniAppId
            }
            miniApp.localInfo = newInfo
            AppManager.getInstance().userSession.updateRecord(newInfo)
        }
        miniApp.lastOpenedTime = System.currentTimeMillis()
        AppManager.getInstance().userSession.updateMiniApp(miniApp.toPickableEntity())
        stepState.value = DaldeNixStep.MiniAppService(miniApp)
    }

    /**
     * Works as a one-shot handshake: Idle or MiniAppService answers true once and flips to
     * Cleared, so after a tap the first call returns true and the second returns false until a new
     * step is set.
     */
    override fun isReady(): Boolean {
        return when (stepState.value) {
            // Null means no step has been set yet.
            DaldeNixStep.Cleared, null -> false
            DaldeNixStep.Idle -> {
                stepState.value = DaldeNixStep.Cleared
                true
            }
            is DaldeNixStep.MiniAppService -> {
                stepState.value = DaldeNixStep.Cleared
                true
            }
        }
    }


    /**
     * The status of the mini app
     *
     * */
    sealed class DaldeNixStep {
        object Idle : DaldeNixStep()
        object Cleared : DaldeNixStep()
        data class MiniAppService(val miniApp: MiniApp) : DaldeNixStep()
    }


    fun loadDynamicServices() {
        viewModelScope.launch {
            itemEvents.postValue(
                Event(
                    CommonUtils.buildPaymentList(
                    R.string.title_services

                ))
            )
        }
    }

    /**
     * The category's parent becomes the children and its label becomes the top-level menu id; the
     * result goes to menuEvents, not itemEvents.
     */
    fun loadDynamicServicesForCategory(category: MenuItems.MenuItem.DynamicScreenMenuItem) {
        viewModelScope.launch {
            val m = CommonUtils.buildPaymentList(
                children = category.parent,
                topLevelMenuId = category.label
            )
            menuEvents.postValue(Event(m))
        }
    }
}
