package app.movemoney.types.request

import app.movemoney.types.LaunchMode
import app.movemoney.types.MoveMoneyType

/**
 * A request to start a move-money flow: the kind of payment, its amount, where it was launched
 * from and who or what receives it.
 */
abstract class MoveMoneyRequest {
    abstract val requestType: MoveMoneyType
    abstract val amount: Double
    abstract val flowType: LaunchMode
    abstract val target: String
}
