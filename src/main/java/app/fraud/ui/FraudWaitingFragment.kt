/*
 * Shows a static waiting layout with no view model. Back navigation closes the host activity.
 */
package app.fraud.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R

class FraudWaitingFragment : AppFragment("FraudWaiting") {

    /**
     * Finishes the activity and returns true, so no earlier fraud screen is shown.
     */
    override fun popChildFragmentIfAny() = true.also {
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fraud_waiting, container, false)
    }

    override
    fun onCreateViewModels() {}

    override
    fun onDestroyView() {
        super.onDestroyView()
    }
}
