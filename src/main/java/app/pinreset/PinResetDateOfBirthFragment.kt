/*
 * Date-of-birth step of the PIN reset flow, reporting to a PinResetViewModel shared with the host
 * activity. Submitting moves the flow to WaitingForKYC before validation starts. Too many failed
 * attempts move it to InvalidDateOfBirth. Each dobStatus event hides the activity's progress bar
 * and updates the label state.
 */
package app.pinreset

import android.os.Bundle
import android.view.View
import app.livedata.ConsumableEventObserver
import app.accountactivation.BaseDateOfBirthFragment
import app.pinreset.PinResetViewModel.PinResetSteps
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class PinResetDateOfBirthFragment : BaseDateOfBirthFragment("PinResetDateOfBirth") {

    /**
     * NONE mode does no locking, so first access must come from a single thread, here the UI
     * thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, PinResetViewModel::class, null)
    }

    private val dateOfBirthLabel by lazy { getString(R.string.activate_account_dob_label) }

    private val dateOfBirthIncorrectLabel by lazy {
        getString(R.string.activate_account_dob_incorrect_date_label)
    }

    override val validLabelText: String get() = dateOfBirthLabel

    override val invalidLabelText: String get() = dateOfBirthIncorrectLabel

    override fun onMaxAttemptsReached() {
        viewModel.postStep(PinResetSteps.InvalidDateOfBirth)
    }

    override fun onDateOfBirthSubmitted(dateOfBirthInput: String) {
        viewModel.postStep(PinResetSteps.WaitingForKYC)
        viewModel.validateDateOfBirth(dateOfBirthInput)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // does not leave an extra observer behind.
        viewModel.dobStatus.observe(viewLifecycleOwner, ConsumableEventObserver { status ->
            (activity as PinResetActivity).hideProgressBar()
            updateStatus(status)
        })
    }
}
