/*
 * Holds the state of the bundle purchase flow: the current step, the user's picks so far, and the
 * external bundles result. Fragments advance the flow by posting to mutableSteps, and a result
 * event from EventBus moves it to Amount. createMenuItems has to run first, since it sets the
 * recipient that the final request uses.
 */
package app.dashboard.airtime.bundles.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import app.bundle.action.BundleItem
import app.bundle.model.BundlePlan
import app.bundle.model.DetailKey
import app.bundle.model.SelectedBundle
import app.dashboard2.BaseViewModel
import app.dashboard2.DashboardViewModelInterface
import app.event.result.ExternalBundlesEvent
import app.livedata.SingleLiveEvent
import app.menu.item.MenuItems.MenuItem
import app.menu.item.MenuItems.MenuItem.BundleMenuItem
import app.menu.item.MenuItems.MenuItem.ListMenuItem
import app.mpesa.ui.LoadingState
import app.mpesa.ui.StringResources
import app.storage.AppStorage
import com.ixvoza.mpesa.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BundlesViewModel constructor(var storageManager: AppStorage,
                                   val dashBoardViewModelInterface: DashboardViewModelInterface) : BaseViewModel() {

    enum class Steps {
        AllBundles, Network, Frequency, Amount, Complete
    }

    val mutableSteps = SingleLiveEvent<Steps>()
    val steps: LiveData<Steps> = mutableSteps
    var selection = SelectedBundle()
    var externalBundles: MutableList<BundleItem>? = null
    lateinit var recipientNumber: String
    var errorMessage: String? = null
    var isOwnNumber = false

    init {
        // Every flow starts at the full bundle list.
        mutableSteps.postValue(Steps.AllBundles)
        // Registration here is paired with unregister in onCleared; without that pairing the bus
        // would keep this model alive and keep calling it.
        EventBus.getDefault().register(this)
        dashBoardViewModelInterface.setStatusCode(R.string.bundles_external_loading_description)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread when the external bundles request finishes. On success the bundles
     * are copied into a new list; on failure the list becomes null and errorMessage is overwritten
     * only when an error code is present. Either way the flow moves to Amount and the loading
     * state ends.
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(externalBundlesEvent: ExternalBundlesEvent) {
        repository.e("handleEvent externalBundlesEvent success=${externalBundlesEvent.isSuccess} bundles=${externalBundlesEvent.bundles}")
        externalBundles = if (externalBundlesEvent.isSuccess) {
            ArrayList(externalBundlesEvent.bundles)
        } else {
            externalBundlesEvent.errorCode?.let { errorMessage = it }
            null
        }
        mutableSteps.postValue(Steps.Amount)
        dashBoardViewModelInterface.setUserInfo(loadingState = LoadingState.NONE)
    }

    fun createMenuItems(context: Context, recipientNumber: String): ListMenuItem {
        val bundleMenuItems = mutableListOf<MenuItem>()

        this.recipientNumber = recipientNumber
        // isOwnNumber is true when the recipient equals the stored identifier, and it chooses
        // which display items storage returns.
        this.isOwnNumber = recipientNumber == storageManager.getIdentifier()
        // Only bundle types with a non-empty label are offered
        storageManager.getDisplayItems(isOwnNumber)
                .map { bundleItem ->
                    val key = bundleItem.nameKey
                    // Each bundle item becomes a Type-level entry whose plan carries only the
                    // provider; the Amount and Name steps later replace the plan with the chosen
                    // item's plan.
                    val label = StringResources.getString(context, nameKey = key)
                    when {
                        label.isNotEmpty() -> BundleMenuItem(label = label,
                                bundleInfo = DetailKey.Type,
                                type = bundleItem.type,
                                key = key,
                                bundlePlan = BundlePlan(provider = bundleItem.provider))
                        else -> null
                    }

                }.filterNotNull()
                .also { bundleMenuItems.addAll(it) }

        return ListMenuItem(stringResId = R.string.bundle_select_bundle_title,
                items = bundleMenuItems)
    }
}
