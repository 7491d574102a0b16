/*
 * Shows support options for a forgotten PIN. When the flavour check passes, it uses a
 * contact-support fragment with a PIN-specific description and the ForgotPin origin; otherwise it
 * uses a call-support fragment.
 */
package com.ixvoza.mpesa.v2.ui.pinpad

import android.os.Bundle
import android.view.MenuItem
import app.config3.BuildFlavors
import app.ui.base.BaseActivity
import app.support.vodacom.CallSupportFragment
import app.support.vodacom.ContactSupportFragment
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.activity_forgot_pin.*

class ForgotPinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_pin)

        val fragment = if (BuildFlavors.isMzFlavor())
            ContactSupportFragment.newInstance(
                    getString(R.string.contact_vodacom_support_pin_description),
                    ContactSupportFragment.Origin.ForgotPin
            )
        else
            CallSupportFragment()

        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the earlier one, and adding again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragmentContent, fragment).commit()

        setSupportActionBar(toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressedDispatcher.onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

}
