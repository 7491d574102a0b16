/*
 * Binds clients to a StubAccountAuthenticator. The service creates it in onCreate, which runs
 * before onBind, so the lateinit field is set before onBind returns its binder.
 */
package com.ixvoza.mpesa.v2.ui.dashboard.settings.account

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.ui.settings.account.StubAccountAuthenticator

class AuthenticatorService : Service() {

    lateinit var authenticator: StubAccountAuthenticator

    override fun onBind(intent: Intent?): IBinder {
        return authenticator.iBinder
    }

    override fun onCreate() {
        authenticator = StubAccountAuthenticator(this)
    }
}
