/*
 * Reacts to each PIN status from the view model. A required PIN launches the PIN pad, whose result
 * comes back through the fragment's activity result with request code 1. Valid, invalid, dismissed
 * and validation-error outcomes are reported to the view model's PIN result handler, and a locked
 * PIN opens the error screen.
 */
package app.miniapp.bridge

import android.content.Intent

import androidx.lifecycle.Observer
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

import app.bundle.action.ErrorInfo

internal class PinStatusObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        val status = it as MiniAppViewModel.PinStatus
        when (status) {
            MiniAppViewModel.PinStatus.REQUIRED -> {
                val viewModel = fragment.viewModel
                val pinIntent: Intent =
                    when (viewModel.pinOperation) {
                        MiniAppViewModel.PinOperation.REQUEST -> PinPadActivity.createPinRequestIntent(
                            fragment.requireContext()
                        )
                        MiniAppViewModel.PinOperation.VALIDATE -> {
                            PinPadActivity.createValidatePinIntent(
                                fragment.requireContext(), false
                            )
                        }
                    }
                // The wrongPin extra carries pinRequested as it stood before this launch; the flag
                // is then cleared, so the next launch sends false unless the view model sets it
                // again.
                pinIntent.putExtra("wrongPin", viewModel.pinRequested)
                fragment.startActivityForResult(pinIntent, 1)
                viewModel.pinRequested = false
            }
            MiniAppViewModel.PinStatus.VALID -> {
                // Success is reported with an empty error code.
                fragment.viewModel.handlePinResult(true, "")
            }
            MiniAppViewModel.PinStatus.INVALID -> {
                // Invalid and dismissed outcomes differ only in the error code passed: FAILED or
                // CANCELLED.
                fragment.viewModel.handlePinResult(false, ErrorInfo.ErrorCode.FAILED.errorCode)
            }
            MiniAppViewModel.PinStatus.DISMISSED -> {
                fragment.viewModel.handlePinResult(false, ErrorInfo.ErrorCode.CANCELLED.errorCode)
            }
            MiniAppViewModel.PinStatus.LOCKED -> {
                fragment.startActivity(
                    ErrorActivity.createIntent(
                        fragment.requireContext(), "IC40249"
                    )
                )
            }
            MiniAppViewModel.PinStatus.VALIDATE_PIN_ERROR -> {
                // For a validation error, pendingInput is passed where the other branches pass an
                // error code.
                fragment.viewModel.handlePinResult(false, fragment.viewModel.pendingInput)
            }
        }
    }
}
