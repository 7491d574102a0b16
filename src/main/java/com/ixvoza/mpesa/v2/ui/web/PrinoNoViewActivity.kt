/*
 * Hosts a PrinoNoViewFragment in the container of the full-screen webview layout and passes it a
 * copy of the intent's "bundle" extra as its arguments.
 */
package com.ixvoza.mpesa.v2.ui.web

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.config.setFragmentDefault
import app.prinono.PrinoNoViewFragment
import app.ui.base.BaseActivity
import com.ixvoza.mpesa.R

class PrinoNoViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_webview)
        // hideToolbar is always true, so the toolbar is hidden and never set as the action bar.
        if (hideToolbar) {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        } else {
            setSupportActionBar(findViewById(R.id.toolbar))
        }

        val bundleExtra = intent?.getBundleExtra("bundle")
        // Without the extra, the fragment gets no arguments. The copy keeps the fragment's
        // arguments separate from the intent's bundle.
        setFragmentDefault(R.id.container, PrinoNoViewFragment()
                .apply { if (bundleExtra != null) arguments = Bundle().apply { putAll(bundleExtra) } })
    }

    override fun onBackPressed() {
        // Back closes the activity without calling super.
        finish()
    }

    /** Whether the toolbar is hidden instead of being used as the action bar */
    protected val hideToolbar = true

}
