/*
 * Activity screen for a locked account that gives SupportActivity a phone-call icon, a title and a
 * message, creates no view models and shows the menu.
 */
package b.a.a.a.a.h.accountstate

import app.ui.SupportActivity
import com.ixvoza.mpesa.R

class AccountLockedErrorScreen : SupportActivity("AccountLockedError") {
    override fun getTitle() = getString(R.string.account_locked_error_title)
    override fun getIconResId() = R.drawable.ic_phone_call
    override fun getMessage() = getString(R.string.account_locked_error_description)
    override fun onCreateViewModels() {

    }

    override fun shouldShowMenu() = true
}
