/*
 * Checks a full date of birth entered during account activation, then either moves the shared
 * activation flow on to PIN setup or reports a failed attempt. The base date-of-birth screen
 * handles input and status display. This class supplies the two label texts, the validation call
 * and the step changes.
 */
package app.accountactivation

import android.os.Bundle
import android.view.View
import app.config.lazyByMode
import app.config.lazyDefault
import app.fraud.ActivationSupport
import app.livedata.ConsumableEventObserver
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import com.ixvoza.mpesa.R

class DateOfBirthFragment : BaseDateOfBirthFragment("AccountActivationDateOfBirth") {
    /**
     * Koin looks this view model up in the host activity's scope, so this screen shares one
     * instance with the other activation steps. It is created on first access without locking.
     */
    private val viewModel: AccountActivationViewModel by lazyByMode(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, AccountActivationViewModel::class, null)
    }

    override val validLabelText: String by lazyDefault {
        getString(R.string.activate_account_dob_label)
    }

    override val invalidLabelText: String by lazyDefault {
        getString(R.string.activate_account_dob_incorrect_date_label)
    }

    override fun onDateOfBirthSubmitted(dateOfBirthInput: String) {
        // A passing date goes straight to the StartPin step. A failing one only reports the
        // attempt to the view model and leaves the screen in place.
        if (ActivationSupport.validateDateOfBirth(dateOfBirthInput)) {
            viewModel.repository.debug("validateDateOfBirth dateOfBirth=$dateOfBirthInput validation successful")
            viewModel.goToStep(AccountActivationViewModel.AccountActivationStep.StartPin)
        } else {
            viewModel.repository.debug("validateDateOfBirth dateOfBirth=${dateOfBirthInput} validation failed")
            viewModel.onFailedAttempt()
        }
    }

    override fun onMaxAttemptsReached() =
        viewModel.goToStep(AccountActivationViewModel.AccountActivationStep.InvalidDateOfBirth)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped when this view is destroyed,
        // even if the fragment itself lives on.
        viewModel.dobStatus.observe(
            viewLifecycleOwner,
            ConsumableEventObserver(::updateStatus)
        )
    }
}
