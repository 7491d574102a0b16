/*
 * Builds the PIN keypad screen and keeps it in step with a PinViewModel shared with the host
 * activity. onCreateView collects the ten digit views and wires the delete, forgot-PIN and, when
 * hasVariablePin is set, enter handlers; digit taps reach the view model through
 * KeypadClickListener. onActivityCreated then observes pinCode to refresh the entry field and the
 * enter button, and pinState to slide the keypad out while verifying and back in after a failed or
 * blocked attempt. Both observers look views up through requireView, so onCreateView must have
 * built the layout first.
 */
package app.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import unnamed.PinClickListener

class PinPadFragment : BaseFragment("PinPad") {
    /**
     * Resolved on first access from Koin's activity-scoped store, so this fragment and the
     * activity's listeners share one instance; NONE skips locking, so access is expected from a
     * single thread.
     */
    val viewModel : PinViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel(null, PinViewModel::class, null) }
    private lateinit var keypadButtons: MutableList<View>
    /**
     * Gives every digit view one shared KeypadClickListener when true and removes the listeners
     * when false, so taps during verification are ignored; keypadButtons must already be filled by
     * onCreateView.
     */
    private fun setKeypadEnabled(isToBeSet:Boolean) {
        val listener = KeypadClickListener(this)
        keypadButtons.forEach { it.setOnClickListener(if (isToBeSet) listener else null) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_pin_pad, container, false).apply {
            // Rebuilt on each view creation so a recreated view never keeps references to old
            // buttons.
            keypadButtons = ArrayList()

            // Only collects the digit view; listeners are attached afterwards in one pass by
            // setKeypadEnabled.
            fun makeButton(resId: Int){
                val button = findViewById<LibTextView>(resId)
                keypadButtons.add(button)
            }

            makeButton(R.id.keypad_button_1)
            makeButton(R.id.keypad_button_2)
            makeButton(R.id.keypad_button_3)
            makeButton(R.id.keypad_button_4)
            makeButton(R.id.keypad_button_5)
            makeButton(R.id.keypad_button_6)
            makeButton(R.id.keypad_button_7)
            makeButton(R.id.keypad_button_8)
            makeButton(R.id.keypad_button_9)
            makeButton(R.id.keypad_button_0)

            (findViewById<AppCompatImageView>(R.id.keypad_button_delete)).setOnClickListener(PinClickListener(1, this@PinPadFragment))
            (findViewById<LibTextView>(R.id.keypad_button_forgot_pin)).setOnClickListener(PinClickListener(2, this@PinPadFragment))

            // The enter button is only set up when the PIN is variable
            if (viewModel.hasVariablePin) {
                (findViewById<LibTextView>(R.id.keypad_enter_button)).apply {
                    text = getString(R.string.pin_pad_enter)
                    // Sets the starting enabled state and color from the PIN the view model
                    // already holds, not only from later changes.
                    updateEnterButtonColor(this)
                    setOnClickListener(PinClickListener(0, this@PinPadFragment))
                }
            }

            // Enable the keypad
            this@PinPadFragment.setKeypadEnabled(true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // LiveData delivers the current value on subscription and then each change, so the field
        // and button are refreshed at once and after every digit.
        viewModel.pinCode.observe(viewLifecycleOwner) { code ->
            // Update the enter button logic
            updateEnterButtonColor(requireView().findViewById(R.id.keypad_enter_button))

            // Update the pin entry field
            val pinEntry = requireView().findViewById<LibEditText>(R.id.pinEntry)
            // A null code empties the field; for example ['1','2'] is shown as "12".
            pinEntry.setText((code ?: charArrayOf()).joinToString(separator = ""))
        }


        viewModel.pinState.observe(viewLifecycleOwner) {state->
            if ((state == null)) return@observe

            when(state){
                // The keypad moves down by its own height over 500 ms; fillAfter holds it at the
                // end offset, and INVISIBLE keeps it hidden afterwards.
                PinPadState.VERIFYING  -> {
                    // Disable keypad and slide it out
                    this.setKeypadEnabled(false)

                    val view = requireView().findViewById<View>(R.id.keyboard_container)
                    val height = view.height.toFloat()
                    val anim: Animation = TranslateAnimation(0F, 0F, 0F, height)
                    anim.duration = 500
                    anim.fillAfter = true
                    anim.repeatCount = 0
                    anim.repeatMode = Animation.RESTART

                    // Start the keyboard animation
                    view.startAnimation(anim)
                    view.visibility = View.INVISIBLE
                }
                PinPadState.UNSUCCESSFUL,
                PinPadState.ACCOUNT_BLOCK -> {
                    // The PIN is cleared before the keypad is re-enabled, so a retry starts from
                    // an empty entry.
                    viewModel.clearPin()

                    // Enable keypad and slide it back in
                    this.setKeypadEnabled(true)

                    val view = requireView().findViewById<View>(R.id.keyboard_container)
                    val height = view.height.toFloat()
                    // Reverse of the verifying slide: from one height below back to its laid-out
                    // position, then made visible again.
                    val anim: Animation = TranslateAnimation(0F, 0F, height, 0F)
                    anim.duration = 500
                    anim.fillAfter = true
                    anim.repeatCount = 0
                    anim.repeatMode = Animation.RESTART

                    // Start the keyboard animation
                    view.startAnimation(anim)
                    view.visibility = View.VISIBLE
                }
                PinPadState.CHANGE_NEW,
                PinPadState.ACTIVATE_NEW -> {
                    // Hides the forgot-PIN link while a new PIN is being set; if the view is
                    // already gone, the safe calls make this do nothing.
                    view?.findViewById<LibTextView>(R.id.keypad_button_forgot_pin)?.visibility = View.INVISIBLE
                }
                else -> {}
            }
        }

    }

    /**
     * Method called to update the color of the enter button.
     *
     * @param enterButton Enter button view.
     */
    private fun updateEnterButtonColor(enterButton: LibTextView) {
        // Local copy so the lazy property is read once for the size check and the comparison.
        val viewModel = viewModel
        val pinSize = viewModel.pinCode.value?.size ?: 0
        // Enabled only once the digit count reaches pinLength; with pinLength 4, three digits
        // leave it grey and four enable it with the highlight color.
        enterButton.isEnabled = pinSize >= viewModel.pinLength
        if (enterButton.isEnabled) {
            enterButton.setTextColor(
                ContextCompat.getColor(
                    enterButton.context, R.color.vodafone_red
                )
            )
        } else {
            enterButton.setTextColor(ContextCompat.getColor(enterButton.context, R.color.grey))
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
