/*
 * Shows the most recent successful login as the home toolbar subtitle, but only when the login
 * history resource is a Success; null or other resources leave the subtitle unchanged.
 */
package app.dashboard.home.balance

import androidx.lifecycle.Observer
import app.bundle.action.LoginHistoryEntry
import app.bundle.action.LoginResult
import app.bundle.model.Resource
import app.config.CommonUtils
import app.language.LanguageManager
import com.ixvoza.mpesa.R
import java.util.Calendar

internal class BalanceObserver2<T> (private val fragment: HomeFragment) : Observer<T> {
    override fun onChanged(value: T) {
        (value as Resource<*>?)?.also {
            if (it is Resource.Success<*>) {
                (it.data as List<LoginHistoryEntry>?)?.sortedWith(BalanceComparator())?.firstOrNull { it.result == LoginResult.SUCCESS }?.also {
                    val instance = Calendar.getInstance()
                    // The date is shown in the fragment's date format and the current app
                    // language.
                    instance.timeInMillis = it.loginDate as Long
                    fragment.homeFragmentToolbar.subtitle = fragment.getString(R.string.login_history_last_login, CommonUtils.formatDate(instance.time, fragment.dateFormat, language = LanguageManager.getLanguage(fragment.requireContext())))
                }
            }
        }
    }
}
