/*
 * Explains the overdraft service before sign-up, using BaseErrorFragment's template with back
 * navigation enabled. Its sign-up button finishes nothing itself. Instead, it asks the
 * activity-scoped OverdraftActivationViewModel to move to the Terms step, and whatever observes
 * that view model's events reacts.
 */
package app.overdraft

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class OverdraftInformationFragment : BaseErrorFragment("OverdraftInformationFragment") {
    override fun isBackEnabled(): Boolean = true

    private val viewModel: OverdraftActivationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, OverdraftActivationViewModel::class, null)
    }

    override fun onCreateViewModels() = Unit
    override fun getIconResId(): Int = R.drawable.ic_songesha
    override fun getTitle(): String = getString(R.string.confirmation_overdraft_action_title)
    override fun getMessage(): CharSequence = getString(R.string.overdraft_service_info_description)
    override fun getSecondaryButton(): ButtonConfig {
        return ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.overdraft_service_sign_up),
            View.OnClickListener {
                // This is the only step change this screen makes; the terms screen later moves the
                // flow on to Done.
                viewModel.setActivationStep(OverdraftActivationViewModel.OverdraftActivationSteps.Terms)
            }
        )
    }
}
