/*
 * Gives the Android account framework an authenticator that does no real account work. Editing
 * properties, getting a token or token label, checking features and updating credentials each
 * throw UnsupportedOperationException. Adding an account and confirming credentials return null
 * instead of a result Bundle.
 */
package app.ui.settings.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

class StubAccountAuthenticator(context: Context) : AbstractAccountAuthenticator(context) {

    override fun editProperties(
            response: AccountAuthenticatorResponse,
            accountType: String
    ): Bundle {
        // Any caller asking to edit properties for this account type gets an exception rather than
        // a Bundle.
        throw UnsupportedOperationException()
    }

    override fun getAuthToken(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String,
            options: Bundle
    ): Bundle {
        throw UnsupportedOperationException()
    }

    override fun getAuthTokenLabel(authTokenType: String): String {
        throw UnsupportedOperationException()
    }

    override fun hasFeatures(
            response: AccountAuthenticatorResponse,
            account: Account,
            features: Array<String>
    ): Bundle {
        throw UnsupportedOperationException()
    }

    override fun updateCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String,
            options: Bundle
    ): Bundle {
        throw UnsupportedOperationException()
    }

    override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String,
            requiredFeatures: Array<String>,
            options: Bundle
    ): Bundle? {
        // Returning null here, unlike the throwing methods, lets an add-account request complete
        // without an exception reaching the caller.
        return null
    }

    override fun confirmCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            options: Bundle
    ): Bundle? {
        return null
    }

}
