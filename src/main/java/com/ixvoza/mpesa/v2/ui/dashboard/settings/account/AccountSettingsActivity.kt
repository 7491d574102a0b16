package com.ixvoza.mpesa.v2.ui.dashboard.settings.account

import android.os.Bundle
import android.view.MenuItem
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import s.b.a.g
import s.m.a.a_2
import s.s.f
import s.s.i

/**
 * Hosts AccountSettingsFragment in R.id.container under a toolbar titled with the account name.
 */
class AccountSettingsActivity : g() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_settings)
        val toolbar = findViewById<LibToolbar>(R.id.toolbar)
        z(toolbar)
        title = getString(R.string.account_name)
        u()?.n(true)
        u()?.m(true)

        val fragmentManager = p()
        val transaction = a_2(fragmentManager)
        transaction.h(R.id.container, AccountSettingsFragment())
        transaction.e()

        val actionBar = u()
        actionBar?.m(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                i_2.b()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    class AccountSettingsFragment : f() {

        /**
         * Inflates R.xml.account_settings. When rootKey is given, the nested screen with that key
         * becomes the root instead of the whole file.
         */
        override fun W0(savedInstanceState: Bundle?, rootKey: String?) {
            // Inflate the settings XML and attach it as the root screen
            val preferenceManager = Y ?: throw RuntimeException("This should be called after super.onCreate.")
            val preferenceContext = context
            // The flag is raised only while the XML is inflated and attached. It is lowered again
            // after the pending edits are applied.
            preferenceManager.e = true
            val inflater = i(preferenceContext, preferenceManager)
            val parser = preferenceContext!!.resources.getXml(R.xml.account_settings)
            val inflated: Preference
            try {
                inflated = inflater.c(parser, null)
            } finally {
                parser.close()
            }
            val screen = inflated as PreferenceScreen
            var root: Preference? = screen
            screen.t(preferenceManager)
            preferenceManager.d?.apply()
            preferenceManager.e = false
            if (rootKey != null) {
                root = screen.L(rootKey)
                // A missing key gives null, which fails this check too, so rootKey must name a
                // PreferenceScreen.
                if (root !is PreferenceScreen) {
                    throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
                }
            }
            val rootScreen = root as PreferenceScreen
            val manager = Y
            val previous = manager.g
            var changed = false
            // Compared by identity. Detaching the old root and flagging a refresh happen only when
            // a different screen is set.
            if (rootScreen !== previous) {
                previous?.x()
                manager.g = rootScreen
                changed = true
            }
            if (changed) {
                a0 = true
                // Posts message 1 only if none is already queued, so repeated calls do not stack
                // refreshes.
                if (b0 && !d0.hasMessages(1)) {
                    d0.obtainMessage(1).sendToTarget()
                }
            }
        }

        override fun h0() {
            super.h0()

        }


    }
}
