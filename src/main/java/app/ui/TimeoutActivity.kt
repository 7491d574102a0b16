/*
 * Tracks user inactivity per activity and clears the login state once no timeout activity is left
 * alive. Each instance attaches an InactivityLifecycleObserver in onCreate and restarts its timer
 * on resume, on user interaction and on a successful result for request 3. A shared counter tracks
 * live instances, and each destruction schedules a delayed check of that counter on the main
 * thread.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.config.clearLoginState
import app.ui.base.BaseActivity
import com.ixvoza.mpesa.v2.inactivity.InactivityLifecycleObserver

/**
 * Timeout capable activity tracking the user inactivity
 */
abstract class TimeoutActivity : BaseActivity() {

    /**
     * Shared by all subclasses: activeCount rises in onCreate and falls in onDestroy, so it counts
     * created but not yet destroyed instances.
     */
    companion object {
        private var activeCount = 0
        val mainHandler = Handler(Looper.getMainLooper())
    }

    private var timeoutEnabled = true
    private var inactivityObserver: InactivityLifecycleObserver? = null

    /**
     * Calling this before this class's onCreate check keeps the observer from ever being created;
     * calling it later detaches the existing one.
     */
    protected fun disableTimeout() {
        timeoutEnabled = false
        inactivityObserver?.let {
            lifecycle.removeObserver(it)
            inactivityObserver = null
        }
    }

    override fun onResume() {
        super.onResume()
        inactivityObserver?.let { it.restartTimer() }
    }

    override fun onUserInteraction() {
        inactivityObserver?.let { it.restartTimer() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (timeoutEnabled) {
            inactivityObserver = InactivityLifecycleObserver(this, lifecycle).also { lifecycle.addObserver(it) }
        }
        activeCount++
    }

    override fun onDestroy() {
        activeCount--
        mainHandler.removeCallbacksAndMessages(null)
        // The removal above clears every pending message on the shared handler, so rapid
        // destructions collapse into one check 250 ms after the last one. If activity A is
        // destroyed and B is created within 250 ms, activeCount is 1 again and the login survives.
        mainHandler.postDelayed(TimeoutRunnable, 250)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request 3, any result other than RESULT_OK closes this activity and those below it
        // in the same affinity.
        if (requestCode == 3) {
            if (resultCode != Activity.RESULT_OK) {
                finishAffinity()
            } else {
                // Reset the inactivity timer
                inactivityObserver?.let { it.restartTimer() }
            }
        }
    }

    private object TimeoutRunnable : Runnable {
        override fun run() {
            if (activeCount == 0) {
                clearLoginState()
            }
        }
    }
}
