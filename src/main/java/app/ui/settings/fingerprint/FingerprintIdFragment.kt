/*
 * Shows and controls the fingerprint setting, stored in the user session as the string "true" or
 * "false" under fingerprint_enable. updateFingerprintSwitch resets the switch from storage and
 * installs its click handler. It runs on every resume, after the PIN result and when the dialog is
 * cancelled. Turning the switch on launches PIN validation, and the setting is written only in
 * onActivityResult, from the result code. Turning it off opens a confirmation dialog whose buttons
 * go to FingerprintDialogClickListener. onViewCreated sets the toolbar and the texts that do not
 * depend on the switch.
 */
package app.ui.settings.fingerprint

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.config.getAuthenticationTypeString
import app.manager.AppManager
import app.ui.MessageDialog
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.text.LibTextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.FingerprintDialogClickListener

class FingerprintIdFragment : AppFragment("FingerprintId") {
    /**
     * Values are read and written as strings, so only true.toString() counts as enabled and
     * anything else, including a missing value, reads as off.
     */
    private val settingsStore = AppManager.getInstance().userSession

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the PIN validation request is handled; any other request code is ignored.
            PIN_VALIDATION_INTENT_REQUEST_CODE -> {
                // Any result other than RESULT_OK, such as the user leaving the PIN pad, stores
                // false.
                if (resultCode != Activity.RESULT_OK) {
                    logger.e("Pin verification failed. Do not enable fingerprint")
                    settingsStore.saveSetting("fingerprint_enable", false.toString())
                } else {
                    logger.e("Pin verified with success. Enable fingerprint")
                    settingsStore.saveSetting("fingerprint_enable", true.toString())
                }
                // The user already toggled the switch on before the PIN pad opened, so redrawing
                // from storage flips it back off when validation failed.
                updateFingerprintSwitch()
            }
        }
    }

    /**
     * Needs the fragment's view to exist, since view!! throws otherwise; each call replaces the
     * switch's click listener instead of adding another.
     */
    fun updateFingerprintSwitch() {
        // display switch buttons correctly
        val switch = view!!.findViewById<SwitchCompat>(R.id.fingerprintSwitch)
        // make sure the button is updated with the correct state
        switch.isChecked = settingsStore.getStoredValue("fingerprint_enable") ==
                                    true.toString()


        // isChecked is read after the click has already toggled it, so checked means the user is
        // turning fingerprint on; nothing is saved in this handler itself.
        switch.setOnClickListener {
            if (switch.isChecked) {
                logger.e("enableFingerprint")
                // The outcome arrives in onActivityResult under
                // PIN_VALIDATION_INTENT_REQUEST_CODE.
                startActivityForResult(PinPadActivity.createValidatePinIntent(requireContext(), false),
                        PIN_VALIDATION_INTENT_REQUEST_CODE)
            } else { // disable fingerprint
                logger.e("disableFingerprint")
                val authenticationString = getAuthenticationTypeString(requireContext())
                val disableFingerprintTitle = getString(R.string.settings_page_fingerprint_id_disable_title, authenticationString)
                val disableFingerprintMessage = getString(R.string.settings_page_fingerprint_id_disable_description, authenticationString)
                // Both buttons use the same listener class, told apart by 0 for the OK button and
                // 1 for the cancel button.
                val dialog = MessageDialog(requireContext(), disableFingerprintTitle, message = disableFingerprintMessage, positiveButtonText = getString(R.string.dialog_popup_ok_label),
                        positiveListener = FingerprintDialogClickListener(0, this), negativeButtonText = getString(R.string.dialog_popup_cancel_label),
                        negativeListener = FingerprintDialogClickListener(1, this))
                // A cancel, such as a back press, leaves storage unchanged and only redraws the
                // switch, so it shows as on again.
                dialog.setOnCancelListener(FingerprintCancelListener(this))
                dialog.show()
            }
        }

        // describe the switch state
        val switchState = (view!!.findViewById<View>(R.id.fingerprintSwitch) as CompoundButton).isChecked
        val switchStateText: String = if (switchState) {
            getString(R.string.biometrics_state_off)
        } else {
            getString(R.string.biometrics_state_on)
        }

        // Rebuilt on every update so the description follows the switch state just restored from
        // storage.
        view!!.findViewById<LibTextView>(R.id.fingerprintText2).text = getString(R.string.settings_page_fingerprint_id_description2, getAuthenticationTypeString(requireContext()), switchStateText)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_fingerprint_id, container, false)
    }

    /**
     * Rerunning the update here makes the switch match storage whenever the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        // update switch buttons state
        updateFingerprintSwitch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.let { actionBar ->
            // change toolbar title and add back navigation function
            actionBar.setTitle(getAuthenticationTypeString(requireContext()))
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }

        // whether the device has fingerprint hardware
        val hasFingerprintHardware = try {
            // Any exception from the feature check counts as no fingerprint hardware, which
            // selects the general biometric description below.
            requireContext().packageManager.hasSystemFeature("android.hardware.fingerprint")
        } catch (e: Exception) {
            false
        }

        view.findViewById<LibTextView>(R.id.fingerprintText1).setText(if (hasFingerprintHardware) {
            R.string.settings_page_fingerprint_id_description
        } else {
            R.string.settings_page_biometric_authentication_description
        })

        // set switch button texts
        // Switch title
        view.findViewById<LibTextView>(R.id.fingerprintToggleText).text = getString(R.string.settings_page_fingerprint_id_toggle, getAuthenticationTypeString(requireContext()))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // request code of the PIN validation that enables the fingerprint
        private const val PIN_VALIDATION_INTENT_REQUEST_CODE = 1
    }
}
