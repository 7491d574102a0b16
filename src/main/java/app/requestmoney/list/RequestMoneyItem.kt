/*
 * A list row is either a request or a divider, with null requestMoney.
 */
package app.requestmoney.list

import app.bundle.action.RequestMoney

data class RequestMoneyItem(
    val type: ItemType,
    val requestMoney: RequestMoney?,
) {
    enum class ItemType{
        REQUEST,
        PENDING_DIVIDER,
        REQUESTS_DIVIDER,
    }
}
