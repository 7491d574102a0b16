/*
 * Feeds the home screen's account carousel: each HomeViewModel.BalanceItem becomes one
 * balance_item card that shows a formatted amount, a spinner or a status text, along with a
 * show/hide switch. BalanceObserver replaces the items from outside by assigning the list and
 * calling notifyDataSetChanged. The switch reports back through BalanceCheckedListener to the
 * BalanceListener, which HomeFragment implements. Binding also sets the switch, so a rebind can
 * itself call that listener.
 */
package app.dashboard.home.balance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.formatAmountStringDefault
import app.config.orEmpty2
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.balance_item.view.*

class BalanceAdapter(
    val listener: BalanceListener,
    var items: List<HomeViewModel.BalanceItem>
) : RecyclerView.Adapter<BalanceViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalanceViewHolder {
        return BalanceViewHolder(
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.balance_item,
                parent,
                false
            ).apply {
                // Each inflated card gets one BalanceCheckedListener here, not one per bind. It
                // reaches the listener through this adapter, so it stays valid when the holder is
                // recycled for another position.
                findViewById<SwitchCompat>(R.id.homeBalanceSwitch)
                    .setOnCheckedChangeListener(BalanceCheckedListener(this@BalanceAdapter))
            }
        )
    }

    override fun onBindViewHolder(holder: BalanceViewHolder, position: Int) {
        holder.run {
            val context = listener.getContext()
            val item = items[position]

            // Recycled holders keep their last visibility, so the spinner and switch are reset
            // before the Placeholder branch changes them.
            view.balanceProgressBar.visibility = View.INVISIBLE
            view.homeBalanceSwitch.visibility = View.VISIBLE
            if (item is HomeViewModel.BalanceItem.Available) {// account is shown
                // Changing isChecked fires the switch's OnCheckedChangeListener, so binding can
                // call onBalanceShown or onBalanceHidden on the listener.
                view.homeBalanceSwitch.isChecked = true
                view.homeAccountBalance.text = if (view.homeBalanceSwitch.isChecked){
                    formatAmountStringDefault(item.balance, item.currency)
                } else {
                    context?.getString(R.string.home_balance_hidden).orEmpty2()
                }
            } else if (item is HomeViewModel.BalanceItem.Placeholder) {// account is loading
                view.balanceProgressBar.visibility = View.VISIBLE
                view.homeBalanceSwitch.visibility = View.INVISIBLE
            } else if (item is HomeViewModel.BalanceItem.Loading) {// account is hidden
                view.homeAccountBalance.text = context?.getString(R.string.home_balance_hidden).orEmpty2()
                view.homeBalanceSwitch.isChecked = false
            } else {// account is unavailable
                view.homeAccountBalance.text = context?.getString(R.string.balance_unavailable).orEmpty2()
                view.homeBalanceSwitch.isChecked = true
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface BalanceListener {
        fun getContext(): Context?
        fun onBalanceHidden()
        fun onBalanceShown()
    }
}
