/*
 * Hosts the account settings screen. The activity sets up the toolbar with a title and an up
 * arrow, puts the nested preference fragment into the container, and sends the toolbar's home item
 * to the back dispatcher. The fragment inflates its preference XML itself. When it is given a root
 * key, it shows only the sub-screen with that key.
 */
package com.ixvoza.mpesa.v2.ui.dashboard.settings.account

import android.os.Bundle
import android.view.MenuItem
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat

class AccountSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_settings)
        val toolbar = findViewById<LibToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.account_name)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // This replace runs on every onCreate, including when savedInstanceState is non-null, so
        // the container gets a new fragment instance each time the activity is created.
        transaction.replace(R.id.container, AccountSettingsFragment())
        transaction.commit()

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow is handled as a back press, so any callbacks registered on the
                // dispatcher run first, just as they do for the system back key.
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    class AccountSettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Inflate the settings XML and attach it as the root screen
            val preferenceManager = this.preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")
            val preferenceContext = context
            // inflateFromResource raises the no-commit flag only while the XML is inflated and
            // attached. It is lowered again after the pending edits are applied.
            val inflated: Preference = preferenceManager.inflateFromResource(preferenceContext!!, R.xml.account_settings, null)
            val screen = inflated as PreferenceScreen
            var root: Preference? = screen
            // A null rootKey means the whole inflated screen becomes the root. A non-null key
            // narrows the root to a nested screen with that key.
            if (rootKey != null) {
                root = screen.findPreference<Preference>(rootKey)
                // The `is` check is false for null as well, so a key that matches nothing throws
                // the same IllegalArgumentException as a key that matches a non-screen preference.
                if (root !is PreferenceScreen) {
                    throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
                }
            }
            val rootScreen = root as PreferenceScreen
            // Assigning preferenceScreen binds the chosen hierarchy to the fragment, and that is
            // what the fragment's list displays.
            preferenceScreen = rootScreen
        }

        override fun onDestroyView() {
            super.onDestroyView()

        }


    }
}
