/*
 * Exposes the services screen's item list as a read-only LiveData resource. Construction sets a
 * loading state first. A coroutine in the ViewModel scope then replaces it with a success that
 * wraps the menu defaults.
 */
package app.dashboard.services.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bundle.model.Resource
import app.dashboard.services.model.ServiceItem
import app.dashboard2.BaseViewModel
import app.menu.configuration.MenuDefaults
import kotlinx.coroutines.launch

/**
 * Implementation of Android ViewModel design pattern in charge of retrieving the items
 * of the dashboard services screen.
 * */
class ServicesListViewModel : BaseViewModel() {
    private val mutableServices: MutableLiveData<Resource<ArrayList<ServiceItem>>> = MutableLiveData<Resource<ArrayList<ServiceItem>>>()
    val services: LiveData<Resource<ArrayList<ServiceItem>>> = mutableServices

    init {
        mutableServices.value = Resource.Loading()
        viewModelScope.launch {
            val currentItems = MenuDefaults.items
            // The value is assigned directly, not posted, which relies on viewModelScope running
            // on the main dispatcher.
            mutableServices.value = Resource.Success(currentItems)
        }
    }
}
