/*
 * Holds a balance_item card view so that binding can reach its children.
 */
package app.dashboard.home.balance

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BalanceViewHolder(val view: View) : RecyclerView.ViewHolder(view)
