package app.dashboard.home.balance

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.ixvoza.mpesa.R

internal class GreetingObserver<T>(private val fragment: HomeFragment) : Observer<T> {

    override fun onChanged(value: T) {
        // A null or blank name falls back to the generic greeting instead of formatting an empty
        // name.
        // Set through the action bar the home toolbar serves as, so the activity title that the
        // activity hands to its action bar after creation does not replace the greeting.
        (fragment.requireActivity() as AppCompatActivity).supportActionBar?.title = (value as String?)?.let {
            if (it.isBlank()) {
                null
            } else {
                fragment.getString(R.string.home_customer_greeting, it)
            }
        } ?: fragment.getString(R.string.home_customer_greeting_unknown)
    }
}
