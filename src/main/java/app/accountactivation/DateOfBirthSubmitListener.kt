/*
 * Forwards a tap on the submit button to the fragment, passing the field's raw text at that
 * moment, including separators.
 */
package app.accountactivation

import android.view.View
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

class DateOfBirthSubmitListener(private val fragment: BaseDateOfBirthFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The text is read at click time, so edits made after the button was enabled are included.
        val dateOfBirth = fragment.requireView().findViewById<LibEditText>(R.id.dobInputField).text.toString()
        fragment.onDateOfBirthSubmitted(dateOfBirth = dateOfBirth)
    }

}
