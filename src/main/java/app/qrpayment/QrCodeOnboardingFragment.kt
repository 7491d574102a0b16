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

    override val icon: Int
        get() = R.drawable.ic_qr_code_info_screen

    override val title: CharSequence
        get() = getString(R.string.qr_code_dialog_title)

    override val message: CharSequence
        get() = getString(R.string.qr_code_dialog_sub_title)

    override val primaryButton: ButtonConfig
        get() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.form_continue), View.OnClickListener {
            onContinueClick()
        })

    override fun onCreateViewModels() {}

    override val shouldShowMenu = true

    /**
     * Continue only closes the host activity once camera access is granted; otherwise it requests
     * the permission and the fragment stays open.
     */
    private fun onContinueClick() {
        if (QrCodeOnboardingActivity.isCameraPermissionGranted(requireContext())) {
            activity?.finish()
        } else {
            // The outcome goes to the activity's onRequestPermissionsResult under request code 1.
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

}
