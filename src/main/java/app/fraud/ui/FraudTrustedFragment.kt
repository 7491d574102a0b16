/*
 * Shows the trusted state with an unlocked-padlock icon. Its confirmation button publishes
 * "ACTIVE" to the shared view model so that observers of state can move on.
 */
package app.fraud.ui

import android.view.View
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class FraudTrustedFragment : BaseErrorFragment("FraudTrusted") {

    /**
     * Activity-scoped, so the state published here reaches observers on other fraud screens.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, FraudPreventionViewModel::class, null)
    }

    override fun getTitle() = getString(R.string.fraud_trusted_title)

    override fun getMessage() = getString(R.string.fraud_trusted_message)

    override fun getIconResId() = R.drawable.ic_padlock_unlock

    /**
     * Publishes directly rather than through EventBus, so only observers of this shared view model
     * see the change.
     */
    override fun getPrimaryButton() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.fraud_trusted_button), View.OnClickListener { viewModel.publishState("ACTIVE") })

    override fun onCreateViewModels() { }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
