/*
 * Splash screen that plays a looping Lottie animation, keeps the screen on while in the
 * foreground, and hands startup to the application controller. onCreate records a timestamp,
 * starts the animation and registers a SplashscreenStateObserver. It also copies app shortcut
 * extras into the shared ShortcutActions object and stores any Firebase dynamic link in
 * DynamicLinks.baseUri. onResume moves a Stopped controller into Starting and validates its
 * startup job. onActivityResult relaunches initialize for one request and result pair.
 */
package com.ixvoza.mpesa.v2.ui.splashscreen

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import app.config.orEmpty2
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.splashscreen.dialogs.SplashscreenStateObserver
import app.main.core.feature.shortcut.ShortcutActions
import app.startup.AppState
import app.ui.base.BaseActivity
import app.config.security.DynamicLinks
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import kotlinx.coroutines.launch

class SplashscreenActivity : BaseActivity() {

    internal var resumeTimeMillis = 0L
    internal var launchFlag = false
    internal var createTimeMillis = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Taken before super.onCreate, so the time includes the base activity's setup.
        createTimeMillis = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen_rebrand)

        findViewById<AppCompatImageView>(R.id.gsma_logo_view)?.visibility = View.VISIBLE

        logger.debug("onCreate keep screen on")
        // The flag is cleared in onPause and added again in onResume, so it applies only while the
        // activity is in the foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val splashScreenLayout = findViewById<ViewGroup>(R.id.splash_screen_layout)

        // Start the looping splash animation and log how long the setup took
        val animationFile = R.string.splash_screen_path_animation_file
        val animationStart = System.currentTimeMillis()
        val lottieView = splashScreenLayout?.findViewById<LottieAnimationView>(R.id.lottie_view)
        // The layout or the view may be missing; in that case the animation is skipped and a
        // warning is logged instead.
        if (lottieView is LottieAnimationView) {
            val animationPath = getString(animationFile)
            lottieView.clearAnimation()
            // setAnimation with a string loads the animation by asset file name. INFINITE with
            // RESTART replays it from the start without end.
            lottieView.setAnimation(animationPath)
            lottieView.setRepeatCount(ValueAnimator.INFINITE)
            lottieView.setRepeatMode(ValueAnimator.RESTART)
            lottieView.playAnimation()
        } else {
            logger.warn("animateUIForSplashScreen Lottie animation view not found")
        }
        // Measures only the setup calls, since playAnimation starts the animation and returns at
        // once.
        val animationTime = System.currentTimeMillis() - animationStart
        logger.info("animateUIForSplashScreen Took $animationTime ms")

        MPesaApplication.getInstance().applicationController.observe(this,
                SplashscreenStateObserver(this))
        // Keep the app shortcut extras, if any
        if (ShortcutCapabilitiesImpl.isApi25Feature()) {
            var hasShortcutAction = false
            if (intent.hasExtra("app_shortcut_action_type")) {
                ShortcutActions.actionType = intent.getStringExtra("app_shortcut_action_type").orEmpty2()
                ShortcutActions.actionFlow = intent.getStringExtra("app_shortcut_action_flow").orEmpty2()
                ShortcutActions.actionEventId = intent.getStringExtra("app_shortcut_action_event_id").orEmpty2()
                ShortcutActions.pageTitle = intent.getStringExtra("app_shortcut_page_title").orEmpty2()
                hasShortcutAction = true
            }
            // Assigned on every launch, so a shortcut flag left from an earlier launch is reset to
            // false when the extras are absent.
            ShortcutActions.hasShortcut = hasShortcutAction
        }

        val entrance = FirebaseDynamicLinks.getInstance().getDynamicLink(this.intent)
        // Listeners registered with the activity are removed when it stops. A null result means
        // the intent carried no dynamic link, and a null link leaves baseUri unchanged.
        entrance.addOnSuccessListener(this) { pendingDynamicLinkData ->
            logger.debug("getDynamicLink pendingDynamicLinkData=$pendingDynamicLinkData")
            if (pendingDynamicLinkData == null) {
                logger.debug("getDynamicLink returning")
                return@addOnSuccessListener
            }
            val dynLink = pendingDynamicLinkData.link
            if (dynLink != null) {
                logger.debug("getDynamicLink dynLink=$dynLink")
                DynamicLinks.baseUri = dynLink
            }
        }.addOnFailureListener(this) { e ->
            logger.error("getDynamicLink onFailure", e)
        }
    }

    override fun onPause() {
        super.onPause()
        logger.debug("onPause clearing keep screen on")
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val controller = MPesaApplication.getInstance().applicationController
        // Only a Stopped controller is restarted. The new state is passed to notifyStateChanged
        // before validateStartupJob runs.
        if (controller.appState == AppState.Stopped) {
            controller.appState = AppState.Starting
            controller.notifyStateChanged(controller.appState)
            controller.validateStartupJob()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12 && resultCode == 2) {
            // Run the startup again on the controller's scope
            val controller = MPesaApplication.getInstance().applicationController
            // The new coroutine, launched on the controller's own scope, replaces the stored
            // startupJob reference.
            controller.startupJob = controller.launch { controller.initialize() }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
