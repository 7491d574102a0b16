/*
 * Passes each observed Mini App request to the parent services view model and resets that model's
 * step state to Idle, throwing NotImplementedError for request types outside a fixed set of
 * ordinals.
 */
package app.miniapp.bridge

import androidx.lifecycle.Observer
import app.dashboard.services.viewmodel.ServicesViewModel
import app.miniapp.model.MiniAppRequest as ModelMiniAppRequest

internal class MiniAppRequestObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        val miniAppRequest = it as ModelMiniAppRequest
        val requestType = miniAppRequest.requestType
        // Only the request types with ordinals 2, 5 and 6 are handed to the services view model
        val ordinal = requestType.ordinal
        // Ordinals follow the declaration order of the request type enum, so reordering that enum
        // changes which types get through.
        if (ordinal != 2 && ordinal != 5 && ordinal != 6) {
            throw NotImplementedError("An operation is not implemented: Improve logic to include the generic request handling here")
        }
        val servicesViewModel = fragment.parentCallbacks
        // The request is stored before stepState is set, because setting the value notifies active
        // observers at once and they may read it.
        servicesViewModel.daldeNixHelper = miniAppRequest
        servicesViewModel.stepState.value = ServicesViewModel.DaldeNixStep.Idle
    }
}
