/*
 * Loads the businesses of one category, sorts them by amount with AmountComparator, converts them
 * to PickedBusinessData and publishes them as LiveData, while row clicks are published as events.
 * Loading runs at construction and again whenever the default EventBus posts
 * ContactManager.EmptyMarker, because the view model registers on creation and unregisters in
 * onCleared.
 */
package app.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bill.selection.PickedBusinessData
import app.config.CommonUtils
import app.contacts.sync.ContactManager
import app.dashboard2.BaseViewModel
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusinessEntityPickerViewModel(private val category: BusinessCategory) :
    BaseViewModel(), PickableBusinessListener {

    private val entities = MutableLiveData<List<PickedBusinessData>>()

    val entityList: LiveData<List<PickedBusinessData>> = entities

    private val events = SingleLiveEvent<ConsumableEvent<PickedBusinessData>>()
    val eventLiveData: LiveData<ConsumableEvent<PickedBusinessData>> = events

    init {
        loadEntities()
        // Registration must be undone in onCleared, or the bus keeps a reference to this view
        // model.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    fun loadEntities() {
        repository.log("loadEntities from category: $category")
        viewModelScope.launch {
            // The cast to ArrayList lets the list be sorted in place; a returned list of another
            // type would throw ClassCastException here.
            val rawEntities = BusinessCategories.getBusinessesForCategory(category.tag) as ArrayList<PickableEntity>

            // Sort from highest to lowest amount
            rawEntities.sortWith(AmountComparator())

            val entityList = rawEntities.map { entity -> CommonUtils.pickableToItem(entity) }
            // Setting value needs the main thread, which holds because viewModelScope launches on
            // the main dispatcher.
            entities.value = entityList
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ContactManager.EmptyMarker) {
        repository.log("handleEvent event=$event")
        loadEntities()
    }

    override fun onEntityClick(entity: PickedBusinessData) {
        events.value = ConsumableEvent(entity)
    }
}
