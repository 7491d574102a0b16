/*
 * Shows the success screen after a PIN change by reusing the generic done layout. onCreateView
 * inflates it and sets the action bar title without an up arrow. onViewCreated then sets the done
 * button's text, attaches a DoneButtonListener that holds this fragment, and hides the second
 * button and the secondary label. The lookups in onViewCreated depend on the view that
 * onCreateView returned, because requireView throws when the fragment has no view.
 */
package app.changepin.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import app.ui.base2.BaseFragment
import androidx.appcompat.app.AppCompatActivity

class ChangePinDoneFragment : BaseFragment("ChangePin") {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_done, container, false)

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setTitle(getString(R.string.change_pin_title))
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(true)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LibButton>(R.id.buttonDone).apply {
            setText(getString(R.string.change_pin_success_button))
            setOnClickListener(DoneButtonListener(this@ChangePinDoneFragment))
        }
        requireView().findViewById<LibButton>(R.id.buttonMore).apply {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            visibility = View.GONE
        }
        requireView().findViewById<LibTextView>(R.id.doneScreenLabelTitle).apply {
            setText(getString(R.string.change_pin_success_description))
        }
        requireView().findViewById<LibTextView>(R.id.doneScreenLabelSecondary).apply {
            visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
