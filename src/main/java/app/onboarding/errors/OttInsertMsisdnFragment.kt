/*
 * Lets the user type a mobile number and request an activation code. Two watchers observe the
 * input: one enables the continue button only when the text matches MsisdnUtils.MSISDN_REGEX, the
 * other resets the label and error styling on each edit. The click hands the normalized number to
 * the shared OttActivationViewModel and calls requestOtc.
 */
package app.onboarding.errors

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.msisdn3.MsisdnUtils
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OttInsertMsisdnFragment : AppFragment("OttInsertMsisdn") {
  /**
   * Shared with the host activity, so the other screens in the flow see the same msisdn, attempts
   * and state.
   */
  private val viewModel: OttActivationViewModel by sharedViewModel()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(R.layout.fragment_ott_msisdn, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val msisdnInput = requireView().findViewById<LibEditText>(R.id.ottMsisdnInput)

    msisdnInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val continueBt = getView()?.findViewById<LibButton>(R.id.ottMsisdnButton)
        // Null text counts as empty, so the button stays disabled until the whole input matches.
        continueBt?.isEnabled = (s ?: "").matches(MsisdnUtils.MSISDN_REGEX)
      }

      override fun afterTextChanged(s: Editable?) {
      }
    })

    msisdnInput.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // Restores the default label text and colour after every change, undoing any error
        // styling.
        getView()?.findViewById<LibTextView>(R.id.msisdnOttLabel)?.apply {
          this.setTextColor(requireContext().getColor(R.color.form_bold_label_text_color_selector))
          this.text = getString(R.string.ott_msisdn_label)
        }
        msisdnInput.errorState = false
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })

    requireView().findViewById<LibButton>(R.id.ottMsisdnButton).addClickListener {
      val userInput = getView()?.findViewById<LibEditText>(R.id.ottMsisdnInput)?.text.toString()
      // msisdn must be set before requestOtc reads it; loading is raised here and lowered by
      // onMsisdnError on failure.
      viewModel.msisdn = MsisdnUtils.normalize(userInput)
      logger.e("onConfirmClicked user MSISDN input=$userInput.")
      viewModel.updateLoadingState(true)
      viewModel.requestOtc(requireContext())
    }
  }
}
