/*
 * Swaps the full date-of-birth check for a four-digit birth-year check within the activation flow.
 * setupInputField relabels the shared date-of-birth layout and limits the field to four
 * characters. It also enables the submit button only while the text matches
 * ActivationSupport.YEAR_PATTERN. On submit, the entry is compared with the first four characters
 * of the date of birth stored in the session's statusDao. A match moves the shared view model to
 * PIN setup, and anything else reports a failed attempt.
 */
package app.accountactivation

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import app.config.lazyByMode
import app.config.lazyDefault
import app.fraud.ActivationSupport
import app.livedata.ConsumableEventObserver
import app.manager.AppManager
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView

class YearOfBirthFragment : BaseDateOfBirthFragment("AccountActivationYearOfBirth") {
    /**
     * Resolved from the host activity's scope, so this screen shares the same activation view
     * model as the other steps.
     */
    private val viewModel: AccountActivationViewModel by lazyByMode(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, AccountActivationViewModel::class, null)
    }

    override val validLabelText: String by lazyDefault {
        getString(R.string.activate_account_yob_label)
    }

    override val invalidLabelText: String by lazyDefault {
        getString(R.string.activate_account_yob_incorrect_date_label)
    }

    /**
     * Feeds the LengthFilter below, which rejects a fifth character, so an entry such as 19905
     * cannot be typed.
     */
    val maxDateLength: Int = 4

    override fun setupInputField() {
        // Every lookup goes through requireView, so this must run only after the fragment's view
        // exists.
        requireView().findViewById<LibTextView>(R.id.dobTitle).text =
            getString(R.string.activate_account_yob_title)
        requireView().findViewById<LibTextView>(R.id.dobMessage).text =
            getString(R.string.activate_account_yob_message)
        requireView().findViewById<LibTextView>(R.id.dobEditTextLabel).text =
            getString(R.string.activate_account_yob_label)
        requireView().findViewById<LibEditText>(R.id.dobInputField).apply {
            hint = getString(R.string.activate_account_yob_placeholder)
            inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            filters = arrayOf(InputFilter.LengthFilter(maxDateLength))

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Runs after every edit, so the submit button turns off again as soon as the text
                // stops matching the pattern.
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<LibButton>(R.id.dobButtonPrimary).isEnabled =
                        ActivationSupport.YEAR_PATTERN.matches(s.toString())
                }
            })
        }

        requireView().findViewById<LibButton>(R.id.dobButtonPrimary).text =
            getString(R.string.activate_account_yob_button)
    }

    override fun onDateOfBirthSubmitted(dateOfBirthInput: String) {
        ActivationSupport.log.debug("validateYearOfB userInputYoB=$dateOfBirthInput")
        val dob = AppManager.getInstance().userSession.statusDao.dateOfBirth

        // The stored date of birth starts with the four-digit year
        var isDateValidated = false
        // If either the stored date or the entry is empty, the comparison is skipped and
        // isDateValidated stays false, so the submit counts as a failed attempt.
        if (dob.isNotEmpty() && dateOfBirthInput.isNotEmpty()) {
            // For example, a stored value beginning 1990 gives yearOfBirth 1990, and only the
            // exact entry 1990 passes the comparison.
            val yearOfBirth = dob.substring(0, 4)
            if (dateOfBirthInput == yearOfBirth) {
                ActivationSupport.log.debug("validateYearOfB success, userInputYoB=$dateOfBirthInput yearOfBirth=$yearOfBirth")
                isDateValidated = true
            } else {
                ActivationSupport.log.warn("validateYearOfB failed")
            }
        }
        // A match moves to StartPin. A mismatch or a skipped comparison goes to onFailedAttempt.
        if (isDateValidated) {
            viewModel.repository.debug("validateYearOfBirth yearOfBirth=$dateOfBirthInput validation successful")
            viewModel.goToStep(AccountActivationViewModel.AccountActivationStep.StartPin)
        } else {
            viewModel.repository.debug("validateYearOfBirth yearOfBirth=${dateOfBirthInput} validation failed")
            viewModel.onFailedAttempt()
        }
    }

    /**
     * Sends the flow to the InvalidDateOfBirth step, the same destination the full-date screen
     * uses.
     */
    override fun onMaxAttemptsReached() =
        viewModel.goToStep(AccountActivationViewModel.AccountActivationStep.InvalidDateOfBirth)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observes the shared dobStatus with viewLifecycleOwner and passes each value to the base
        // class's updateStatus.
        viewModel.dobStatus.observe(
            viewLifecycleOwner,
            ConsumableEventObserver(::updateStatus)
        )
    }
}
