/*
 * Shows an error screen for an unrecognised QR code, with a warning icon and the menu shown. Both
 * buttons set a result on the host activity and close it, so the caller can tell retry from
 * cancel.
 */
package app.error.qrcode

import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R

class InvalidQrCodeError : BaseErrorFragment("InvalidQrCodeError") {

    override fun getIconResId() = R.drawable.ic_warning

    override fun shouldShowMenu() = true

    override fun getTitle() = getString(R.string.error_unrecognised_qr_code_title)

    override fun getMessage() = getString(R.string.error_unrecognised_qr_code_description)

    override fun getPrimaryButton() = ButtonConfig(
        ButtonStyle.CONFIRMATION,
        getString(R.string.dialog_button_try_again)
    ) {
        // The caller gets result code 6 here and 1 on cancel; finish comes after setResult so that
        // code is what gets returned.
        activity?.setResult(6)
        activity?.finish()
    }

    override fun getSecondaryButton() = ButtonConfig(
        ButtonStyle.NEUTRAL,
        getString(R.string.dialog_button_cancel)
    ) {
        activity?.setResult(1)
        activity?.finish()
    }
}
