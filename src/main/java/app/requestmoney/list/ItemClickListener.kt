/*
 * Callback that receives the RequestMoney behind a tapped list row.
 */
package app.requestmoney.list

import app.bundle.action.RequestMoney

fun interface ItemClickListener {
    fun onItemClick(item: RequestMoney)
}
