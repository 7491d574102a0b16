/*
 * Shows a QR payment onboarding screen by filling in the base fragment's icon, title, message and
 * primary button hooks. Pressing continue closes the host activity if the camera permission is
 * already held, and otherwise asks for it.
 */
package app.qrpayment

import android.Manifest
import android.view.View
import androidx.core.app.ActivityCompat
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.qrcode.QrCodeOnboardingActivity

/**
 * Informs the user about QR code payments and asks for the camera permission when needed.
 */
class QrCodeOnboardingFragment : BaseErrorFragment("QrCodeOnboarding") {

    override fun getIconResId(): Int =
        R.drawable.ic_qr_code_info_screen

    override fun getTitle(): CharSequence =
        getString(R.string.qr_code_dialog_title)

    override fun getMessage(): CharSequence =
        getString(R.string.qr_code_dialog_sub_title)

    override fun getPrimaryButton(): ButtonConfig =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.form_continue), View.OnClickListener {
            onContinueClick()
        })

    override fun onCreateViewModels() {}

    override fun shouldShowMenu() = true

    private fun onContinueClick() {
        if (QrCodeOnboardingActivity.isCameraPermissionGranted(requireContext())) {
            // The safe call means nothing happens if the fragment is no longer attached.
            activity?.finish()
        } else {
            // The request is made on the activity, so the result with request code 1 goes to the
            // activity's permission callback, not this fragment's.
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

}
