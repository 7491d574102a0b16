/*
 * Logs the outcome of a biometric prompt through the pin pad activity's logger. On success it
 * reads the stored "ekp" preference and passes its characters to the view model, the same way a
 * keypad tap appends digits.
 */
package app.pin

import androidx.biometric.BiometricPrompt
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

/**
 * Biometric callback class used to define the biometric behaviour.
 */
class BiometricCallback(private val activity: PinPadActivity) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        this.activity.logger.warning("Authentication error: $errString")
    }

    override fun onAuthenticationFailed() {
        this.activity.logger.warning("Authentication failed")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        this.activity.logger.warning("Authentication succeeded")
        val ekp = this.activity.preferences?.getStoredValue("ekp")
        // When the value is absent, success only logs; errors and failures never change the PIN
        // either.
        if(ekp != null) {
            this.activity.viewModel.appendPinDigit(ekp.toCharArray())
        }
    }
}
