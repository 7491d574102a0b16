/*
 * Provides the shared date-of-birth entry screen. Subclasses supply the submit handling, the label
 * texts and the max-attempt reaction. Two text watchers cooperate on the input: the first records
 * whether the last edit shortened the text, and the second uses that flag to add or strip "/"
 * separators. `previousLength` links the two watchers and stops the re-entry caused by `setText`.
 * `updateStatus` turns a `DateOfBirthStatus` into visual state and triggers the limit after three
 * attempts.
 */
package app.accountactivation

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fraud.ActivationSupport
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView

abstract class BaseDateOfBirthFragment(dateOfBirthFragmentTag: String) : BaseFragment(dateOfBirthFragmentTag) {

    /**
     * `attempts` counts failed submissions; `isValid` selects the valid or error look in
     * `updateStatus`.
     */
    data class DateOfBirthStatus(val isValid: Boolean = false, val attempts: Int = 0)

    private var previousLength = 0
    private var isDeleting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_activation_insert_dob, container, false)
    }

    abstract fun onDateOfBirthSubmitted(dateOfBirth: String)

    abstract val invalidLabelText: String

    abstract val validLabelText: String

    abstract fun onMaxAttemptsReached()

    fun updateStatus(dateOfBirthStatus: DateOfBirthStatus) {
        if (dateOfBirthStatus.isValid) {
            setErrorState(true)
        } else {
            setErrorState(false)
        }
        // At three or more attempts the subclass hook runs. It runs on every later update too, not
        // just once.
        if (dateOfBirthStatus.attempts >= 3) {
            onMaxAttemptsReached()
        }
    }

    open fun setupInputField() {
        val dobInputField = requireView().findViewById<LibEditText>(R.id.dobInputField)
        dobInputField.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE

        dobInputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs before `afterTextChanged` and compares against the length saved by the
                // previous edit. For example, going from "12/0" to "12/" sets deleting to true.
                isDeleting = text!!.length < previousLength
            }

            override fun afterTextChanged(text: Editable?) {}
        })

        // Inserts or removes the date separator as the user types
        dobInputField.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(text: Editable?) {
                var inputText = text.toString()

                if (previousLength != inputText.length) {
                    when (inputText.length) {
                        // Typing "12" becomes "12/". When a deletion lands on length 5, for
                        // example removing the slash from "12/03/", the last character is also
                        // dropped, giving "12/0".
                        2, 5 -> {
                            inputText = if (!isDeleting) {
                                "$inputText/"
                            } else {
                                inputText.substring(0, inputText.length - 1)
                            }
                        }
                        // At full length "dd/mm/yyyy" the button is enabled only if the text
                        // matches the pattern. An error state is cleared early once the text also
                        // passes date validation.
                        10 -> {
                            requireView().findViewById<LibButton>(R.id.dobButtonPrimary).isEnabled = ActivationSupport.DATE_PATTERN.matches(inputText)
                            if(dobInputField.errorState && ActivationSupport.validateDateOfBirth(inputText)) {
                                setErrorState(true)
                            }
                        }
                    }

                    // Saving the length before `setText` makes the watcher call that `setText`
                    // triggers see an unchanged length and skip, which avoids endless recursion.
                    previousLength = inputText.length

                    dobInputField.setText(inputText)
                    // The rewritten text resets the cursor, so it is moved back to the end.
                    dobInputField.setSelection(dobInputField.text!!.length)
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Lazy, so the colour is resolved on first use, when the fragment must be attached.
     */
    private val activeColor by lazy { requireContext().getColor(R.color.form_bold_label_text_color_selector) }

    private val inactiveColor by lazy { requireContext().getColor(R.color.vodafone_red) }

    /**
     * True shows the valid label in the active colour and clears the field's error flag. False
     * wipes the input, disables submit, sets the error flag and shows the invalid label. Each part
     * is skipped when its view is missing.
     */
    fun setErrorState(isActive: Boolean) {
        val dobEditText = view?.findViewById<LibEditText>(R.id.dobInputField)

        if (dobEditText != null) {
            if (!isActive) {
                dobEditText.text?.clear()
                view?.findViewById<LibButton>(R.id.dobButtonPrimary)?.isEnabled = false
            }
            dobEditText.errorState = !isActive
        }

        val dobLabel = view?.findViewById<LibTextView>(R.id.dobEditTextLabel)

        if (dobLabel != null) {
            dobLabel.setTextColor((if (isActive) activeColor else inactiveColor))
            dobLabel.text = (if (isActive) validLabelText else invalidLabelText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `setupInputField` calls `requireView()`, so it must run here after the view exists, not
        // in `onCreateView`.
        setupInputField()
        requireView().findViewById<LibButton>(R.id.dobButtonPrimary).addClickListener(DateOfBirthSubmitListener(this))
    }
}
