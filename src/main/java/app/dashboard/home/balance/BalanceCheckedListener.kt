/*
 * Forwards each switch toggle on a balance card to the adapter's listener: checked calls
 * onBalanceShown and unchecked calls onBalanceHidden.
 */
package app.dashboard.home.balance

import android.widget.CompoundButton

class BalanceCheckedListener(private val adapter: BalanceAdapter): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        if (checked) {
            adapter.listener.onBalanceShown()
        } else {
            adapter.listener.onBalanceHidden()
        }
    }
}
