/*
 * Opens the mini statements pager when the mini statement card is tapped. It passes the currency
 * of every queued item that has one as a string list argument, in queue order with duplicates
 * kept. Items without a currency are skipped, and an empty queue yields an empty list.
 */
package app.dashboard.home.balance

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.config.setFragment
import app.dashboard.ministatements.MiniStatementsPagerFragment
import com.ixvoza.mpesa.R

class MiniStatementClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        //get currency list
        ArrayList<String>().apply{
            fragment.getHomeViewModel().storageManager.getQueuedItems().forEach{
                it.currency?.let{this.add(it)}
            }
        }.also{
            //navigate to mini statements
            (fragment.requireActivity() as AppCompatActivity).setFragment(
                R.id.dashboard_content,
                MiniStatementsPagerFragment().apply{ arguments = Bundle().apply{putStringArrayList("BUNDLE_PARAM_CURRENCY_ACCOUNT_LIST", it)}},
                true
            )
        }
    }
}
