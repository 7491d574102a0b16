package app.movemoney.types

import app.dashboard2.DashboardViewModelInterface.DashboardItem

enum class MoveMoneyType {
    None,
    DynamicScreen,
    PayPerson,
    PayPersonFree,
    SendToMany,
    PayBusiness,
    PayMerchant,
    QRCode,
    WithdrawAtm,
    WithdrawAgent,
    PayIntoBank,
    Airtime,
    TopUp,
    Bundle,
    BundleOffer,
    Luku,
    DsTv,
    GovernmentPayment,
    International,
    CurrencyConverter,
    BankToMpesa,
    WithdrawBciPos,
    WithdrawCash,
    RequestMoney,
    ReverseTransaction,
    // Types of other markets' flows, matched by the error and result screens. Kept after the
    // others because code branches on the ordinals above.
    PayBillZesa,
    USD,
    BWP,
    LSL,
    AgentDeposit,
    GSU;

    companion object {

        /**
         * Airtime, TopUp, Bundle and BundleOffer become Airtime dashboard items. Every other type,
         * None included, becomes a MoveMoney item with false.
         */
        fun createDashboardItem(type: MoveMoneyType): DashboardItem {
            return when (type) {
                Airtime, TopUp, Bundle, BundleOffer -> DashboardItem.Airtime(type)
                else -> DashboardItem.MoveMoney(type, false)
            }
        }
    }
}
