/*
 * Shows a full-screen QR code scanner once camera permission is granted. It first sends the user
 * through QrCodeOnboardingActivity when permission is missing or the onboarding flag in the user
 * session is not "true". onCreate keeps the restored bundle and may launch onboarding with request
 * code 4, and onActivityResult closes this screen if permission is still missing. Each onResume
 * with permission rebuilds the CaptureManager on the scanner view and starts decoding, and the
 * pause, save and destroy callbacks are forwarded to whichever manager is current.
 */
package com.ixvoza.mpesa.v2.ui.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsTracker
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.analytics.event.SimpleAnalyticsEvent
import app.manager.AppManager
import app.ui.TimeoutActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.ixvoza.mpesa.R

class QrCodeActivity : TimeoutActivity() {

    /**
     * Capture manager for qr codes.
     */
    private var capture: CaptureManager? = null

    /**
     * UI view for Barcode.
     */
    private lateinit var barcodeScannerView: DecoratedBarcodeView

    /**
     * Kept from onCreate because the CaptureManager is built later in onResume, which has no
     * bundle of its own; it stays null on a fresh start.
     */
    private var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qrcode)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        title = getString(R.string.qr_code_title)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Onboarding is shown when permission is missing, when the stored flag holds anything but
        // "true", or when there is no user session (the ?: true fallback).
        val showOnboarding = if (QrCodeOnboardingActivity.isCameraPermissionGranted(this).not()) {
            true
        } else {
            AppManager.getInstance().userSession?.let {
                it.getStoredValue("was_qr_code_onboarding_shown") != true.toString()
            } ?: true
        }
        if (showOnboarding) {
            // Request code 4 is matched in onActivityResult.
            startActivityForResult(Intent(this, QrCodeOnboardingActivity::class.java), 4)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 4) {
            // Coming back from onboarding without camera permission leaves nothing to scan, so the
            // screen closes.
            if (QrCodeOnboardingActivity.isCameraPermissionGranted(this).not()) {
                logger.debug("onActivityResult Permission was not granted on the onboarding screen")
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without permission nothing is set up here, so capture stays null or keeps the manager
        // from an earlier resume, and setup is tried again on the next resume.
        if(QrCodeOnboardingActivity.isCameraPermissionGranted(this)) {
            logger.debug("onResume QR Code reader has all permissions. Init QR Code view")
            val savedInstanceState = savedState
            // This is the only place barcodeScannerView is assigned, so it stays uninitialised
            // until a resume that has camera permission.
            barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)


            // Defining style for the status text
            barcodeScannerView.setStatusText(getString(R.string.qr_code_description_label_title))
            barcodeScannerView.statusView.run {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                gravity = Gravity.CENTER_HORIZONTAL
                val layoutParams = layoutParams
                // Only FrameLayout params are replaced: the status text gets full width and
                // wrapped height with large top, left and right margins, NO_GRAVITY keeps it at
                // the top of the frame, and the view's own CENTER_HORIZONTAL centres the text
                // inside that width.
                if (layoutParams is FrameLayout.LayoutParams) {
                    val updatedLayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    updatedLayoutParams.gravity = Gravity.NO_GRAVITY
                    updatedLayoutParams.topMargin =
                        this@QrCodeActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                    updatedLayoutParams.leftMargin =
                        this@QrCodeActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                    updatedLayoutParams.rightMargin =
                        this@QrCodeActivity.resources.getDimensionPixelSize(R.dimen.margin_large)
                    setLayoutParams(updatedLayoutParams)
                }
            }


            // Initialize Capture
            capture?.onDestroy()
            // The previous manager is destroyed just before, so after repeated resumes only the
            // newest manager drives the scanner view.
            val captureCaptureObject = CaptureManager(this, barcodeScannerView).also {
                capture = it
            }
            // Disables the BEEP sound on QR Code process
            intent.putExtra("BEEP_ENABLED", false)
            // initializeFromIntent reads the intent, so the BEEP_ENABLED extra must be set before
            // this call; the saved bundle lets the manager restore its state after recreation.
            captureCaptureObject.initializeFromIntent(intent, savedInstanceState)

            // Start decoding a single code
            captureCaptureObject.decode()
        }

        // Runs on every resume, either on the manager just built above or on one left from an
        // earlier resume; it is skipped while capture is null.
        capture?.onResume()
        val component = ServiceType.QRCode.name
        // The QRCode service event and the screen view are logged on every resume, whether or not
        // scanning started.
        AnalyticsTracker.logEvent(SimpleAnalyticsEvent(component))
        AnalyticsTracker.trackScreen(this, ScreenName.QrCode.name)
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    /**
     * Both save overloads forward to the capture manager, so its state reaches the bundle that
     * onCreate later stores in savedState.
     */
    public override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        capture?.apply { onSaveInstanceState(outState) }
    }

    override fun onDestroy() {
        super.onDestroy()

        capture?.let {
            // Also removes every pending callback and message of its handler, not only those
            // tied to a token.
            it.onDestroy()
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.apply {
            onSaveInstanceState(outState)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Key events go to the scanner view first and reach the default handling only when the
        // scanner does not consume them.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed()
        return true
    }

    companion object {
        /**
         * No extras are needed, because onResume adds BEEP_ENABLED itself.
         */
        fun createIntent(context: Context) = Intent(context, QrCodeActivity::class.java)
    }
}
