/*
 * Hosts QrCodeOnboardingFragment and handles the camera permission result, closing itself so that
 * the scanner screen can check permission again. A denial after which Android will no longer show
 * the rationale sends the user to this app's system settings and keeps this screen open. onResume
 * then closes the screen once permission is granted and the onboarding flag was already saved. It
 * records the flag on every resume.
 */
package com.ixvoza.mpesa.v2.ui.qrcode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import app.manager.AppManager
import app.qrpayment.QrCodeOnboardingFragment
import app.ui.TimeoutActivity
import com.ixvoza.mpesa.R

class QrCodeOnboardingActivity : TimeoutActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportFragmentManager.commit {
            replace(R.id.container, QrCodeOnboardingFragment())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestCode and permissions are passed on, but the decision uses only grantResults.
        onScanClick(requestCode, permissions, grantResults)
    }

    private fun onScanClick(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty result means the request was interrupted, so the screen just closes.
        if (grantResults.isNotEmpty()) {
            var finish = true
            // Only the first result is checked.
            grantResults.firstOrNull().let { result ->
                if (result == PackageManager.PERMISSION_DENIED) {
                    // A false rationale after a denial means the system will not ask again, so the
                    // settings page is the only way left to grant the camera.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA).not()) {
                        // User chose don't ask again for permission
                        Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", packageName, null)
                        }.let { startActivityForResult(it, 0) /*The request code we send can be 0*/ }
                        // Staying open lets onResume notice the permission when the user returns
                        // from settings.
                        finish = false
                    }
                }
            }

            if (finish) {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        val appManager = AppManager.getInstance()
        // Example: on first entry the flag is unset, so finish is false and the flag is saved
        // below; after returning from settings with permission granted, the flag reads "true" and
        // the screen closes.
        val finish = if (isCameraPermissionGranted(this).not()) {
            false
        } else {
            appManager.userSession?.let {
                it.getStoredValue("was_qr_code_onboarding_shown") == true.toString()
            } ?: false
        }
        if (finish) {
            finish()
        }
        // Saved after the check, so the visit that first shows onboarding does not close itself.
        appManager.userSession?.saveSetting("was_qr_code_onboarding_shown", true.toString())
    }

    companion object {
        /**
         * Shared with QrCodeActivity, which uses it to decide on onboarding and on scanner setup.
         */
        fun isCameraPermissionGranted(context: Context) =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
    }
}
