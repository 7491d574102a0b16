package app.daldenix.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bundle.model.Resource
import app.config.NetworkAppManager
import app.config.network.Request
import app.contacts.sync.MiniAppManager
import app.contacts.sync.MiniAppNameComparator
import app.dashboard2.BaseViewModel
import app.form.value.MiniApp
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.daldenix.list2.ItemClickListener
import kotlinx.coroutines.launch

class DaldeNixListViewModel(
    private val daldeNixManager: MiniAppManager
) : BaseViewModel(), ItemClickListener {

    private val _services: MutableLiveData<Resource<List<MiniApp>>> = MutableLiveData()
    val services: LiveData<Resource<List<MiniApp>>> = _services
    private val _searchQuery: MutableLiveData<String> = MutableLiveData()
    val searchQuery: LiveData<String> = _searchQuery
    /**
     * Clicks are wrapped in ConsumableEvent, so the fragment's ConsumableEventObserver handles
     * each click once.
     */
    private val _selectedService = SingleLiveEvent<ConsumableEvent<MiniApp>>()
    val miniAppEvents: LiveData<ConsumableEvent<MiniApp>> = _selectedService
    /**
     * The fragment reloads the list on every change of this value.
     */
    var networkOngoing: LiveData<Boolean> = daldeNixManager.loaded
    val highlightLimit: Int = 5 // The maximum number of highlighted services to be shown

    init {
        // Starts in Loading so the progress bar shows before the first load posts a result.
        _services.value = Resource.Loading()
    }

    /**
     * Loads all cached mini apps sorted with [MiniAppNameComparator] and posts them.
     * If none are cached and the request is still ongoing, waits for its result instead.
     */
    fun loadAllDaldeNix() {
        repository.debug("loadAllDaldeNix")
        viewModelScope.launch {
            val daldeNix = mutableListOf<MiniApp>()
            // The grid shows services in name order; the highlight list sorts them again by
            // priority.
            val daldeNixCaches = daldeNixManager.getDaldeNix().asSequence()
                .sortedWith(MiniAppNameComparator())
                .toList()
            // The early return leaves services in Loading until networkOngoing changes. An empty
            // cache with no request running posts an empty Success, which shows the empty view.
            if (daldeNixCaches.isEmpty()
                && NetworkAppManager.getInstance().slowCallDetector.isRequestOngoing(Request.RequestMethod.MINI_APP_SERVICE_MANAGER.methodName)
            ) {
                repository.debug("loadAllDaldeNix no mini apps found and request is ongoing; will wait for result")
                return@launch
            }
            daldeNix.addAll(daldeNixCaches)
            _services.postValue(Resource.Success(daldeNix))
        }
    }

    /*
    * Fired when the user changes search query.
     */
    fun setSearchFilter(newText: String?) {
        repository.debug("setSearchFilter $newText")
        _searchQuery.value = newText
    }

    /**
     * Fires when a Service item is clicked.
     */
    override fun onItemClick(miniApp: MiniApp) {
        _selectedService.value = ConsumableEvent(miniApp)
    }

}
